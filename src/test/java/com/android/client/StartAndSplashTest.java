/*
 * Checks the app's start and the splash screen under Robolectric. The manifest's Application has
 * already run before each test. Two tests check the start itself: one reads the log lines it
 * wrote, and one makes the app id a bare number and expects sdkInitialized to refuse it. The
 * splash tests build SplashActivity and expect a permission request with code 1024. They then
 * answer it, pause or resume the splash, and run the ad's timers. Each expects the game's activity
 * to open and the splash to finish, or the app settings to open instead.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.norvomex.example.GameActivity;
import com.support.module.vivo.VivoFacade;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.splash.VivoSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartAndSplashTest {
    /**
     * In request order; answer() always grants the first and passes its own result for the second.
     */
    private static final String[] PERMISSIONS = {
            "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Test
    public void startHandsTheAppIdsToTheUnionSdkAndTheAdManager() {
        // Nothing is called here: these lines must come from the start Robolectric ran before the
        // test.
        assertTrue(ShadowLog.getLogsForTag("VivoUnionSDK").stream()
                .anyMatch(log -> log.msg.equals("initSdk appId=105572")));
        assertTrue(ShadowLog.getLogsForTag("VivoAdManager").stream()
                .anyMatch(log -> log.msg.equals("init mediaId=local-vivo-app")));
    }

    @Test
    public void bareNumericAppIdStopsTheStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Field appId = VivoFacade.class.getDeclaredField("appId");
        appId.setAccessible(true);
        // Emptying the singleton's appId, which the earlier start filled, so that sdkInitialized
        // reads the metadata again.
        appId.set(VivoFacade.Instance(), null);
        // putInt makes the metadata value an integer, with no 'vo' prefix, which the start must
        // reject.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt(VivoFacade.APP_ID_PROPERTY, 105572);

        RuntimeException e = assertThrows(RuntimeException.class,
                () -> VivoFacade.Instance().sdkInitialized(app));
        assertTrue(e.getMessage().contains("prefixed by 'vo'"));
    }

    private ActivityController<SplashActivity> splashAsking() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // By the end of setup() the splash must have asked for its permissions with request code
        // 1024.
        assertEquals(1024, shadowOf(splash.get()).getLastRequestedPermission().requestCode);
        shadowOf(splash.get()).getNextStartedActivity(); // the system's permission dialog
        return splash;
    }

    private static void answer(ActivityController<SplashActivity> splash, int writeStorage) {
        splash.get().onRequestPermissionsResult(1024, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, writeStorage});
    }

    private static void runTheAd() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VivoSplashAd.DISPLAY_MS));
    }

    private static void assertOpenedTheGame(ActivityController<SplashActivity> splash) {
        assertEquals(GameActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void grantedSplashShowsTheAdThenOpensTheGame() {
        ActivityController<SplashActivity> splash = splashAsking();
        answer(splash, PackageManager.PERMISSION_GRANTED);
        // onKeyDown must return true, consuming back while the ad runs.
        assertTrue(splash.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));

        runTheAd();
        assertOpenedTheGame(splash);
    }

    @Test
    public void adDismissedInTheBackgroundOpensTheGameOnResume() {
        ActivityController<SplashActivity> splash = splashAsking();
        answer(splash, PackageManager.PERMISSION_GRANTED);
        splash.pause();

        runTheAd();
        // The ad ends while the splash is paused, so nothing may start until resume().
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.resume();
        assertOpenedTheGame(splash);
    }

    @Test
    public void noAdOpensTheGameAtOnceEvenInTheBackground() {
        ActivityController<SplashActivity> splash = splashAsking();
        splash.pause();
        // Called directly, with no permission answer; unlike a dismissed ad, it must open the game
        // even while paused.
        splash.get().onNoAD(new AdError("none"));
        assertOpenedTheGame(splash);
    }

    @Test
    public void deniedPermissionOpensTheAppSettingsAndFinishes() {
        ActivityController<SplashActivity> splash = splashAsking();
        // Denying write storage alone is enough to take this path.
        answer(splash, PackageManager.PERMISSION_DENIED);

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:com.norvomex.sdk.vivo", next.getDataString());
        assertTrue(splash.get().isFinishing());
    }
}
