/*
 * Runs the launch as one JUnit test and turns its outcome into the process exit code. The test
 * starts the activity the package manager names as launcher and grants any permissions it asked
 * for. It then drains the main looper and moves the clock on by the splash display time. Last, it
 * starts the activity the splash opened. start() builds each activity from its intent's class name
 * through Robolectric.
 */
package com.norvomex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.vivo.mobilead.splash.VivoSplashAd;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app under Robolectric as Android would: the manifest's Application, then its launcher
 * activity; the user grants the permissions it asks for; the splash ad runs its course and the
 * game's activity opens. The app's log goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // Going through JUnitCore lets the Robolectric runner build the Android environment before
        // launch() runs.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1); // Robolectric's main thread would outlive main()
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Null when the launcher activity asked for no permissions; then the grant step is
        // skipped.
        if (request != null) {
            shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
            System.out.println("launcher: the user grants " + String.join(", ", request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // The results must match requestedPermissions in length and order, and every entry
            // here is a grant.
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // idle() runs the tasks already posted. idleFor then moves the fake clock by
        // VivoSplashAd.DISPLAY_MS, so the splash's delayed tasks run as well.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VivoSplashAd.DISPLAY_MS));

        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("the splash screen opened nothing");
        }
        start(next);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("launcher: the game is running");
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("launcher: starting " + intent.getComponent().getClassName());
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives create, start, resume and visible, so the activity's onCreate has run
        // before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
