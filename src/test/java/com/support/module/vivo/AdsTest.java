/*
 * Tests reward videos, interstitials and banners through the VivoFacade singleton, with a
 * GameActivity started before each test. Every listener callback is recorded as a word in heard,
 * so whole sequences are compared. For a reward video, its VideoActivity is built from the intent
 * the game started for result, and its result code is fed back to the game. Interstitials are
 * driven through the views of the latest dialog, and banners through the decor view's children
 * tagged ad_banner.
 */
package com.support.module.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.client.AdListener;
import com.norvomex.example.GameActivity;
import com.vivo.mobilead.video.VivoVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final VivoFacade facade = VivoFacade.Instance();
    private final List<String> heard = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        public void onAdShow() { heard.add("show"); }
        public void onAdClicked() { heard.add("click"); }
        public void onAdClosed() { heard.add("close"); }
        public void onAdLoadFails() { heard.add("loadFails"); }
        public void onAdShowFails() { heard.add("showFails"); }
        public void onAdReward(boolean skipped) { heard.add("reward " + skipped); }
    };
    private Activity game;

    @Before
    public void startTheGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Runs whatever the module's start posted to the main looper before a test asks for ads.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for the reward video for placeId and starts the VideoActivity the game's request names. */
    private ActivityController<VideoActivity> video(String placeId) {
        facade.showRewardAd(placeId, listener);
        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, request).setup();
        idle();
        return video;
    }

    private void returnResult(ActivityController<VideoActivity> video) {
        assertTrue(video.get().isFinishing());
        // Hands the video's result code back to the game without data; the listener calls are
        // checked after this.
        shadowOf(game).receiveResult(video.getIntent(), shadowOf(video.get()).getResultCode(), null);
    }

    @Test
    public void watchedVideoRewardsAfterClose() {
        ActivityController<VideoActivity> video = video("local-video");
        assertFalse(video.get().isFinishing());
        // Advancing by VIDEO_MS lets the video complete, and only then does the activity finish
        // and report reward false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VivoVideoAd.VIDEO_MS));
        returnResult(video);
        assertEquals(List.of("reward false"), heard);
    }

    @Test
    public void videoThatFailsToLoadClosesAndReportsLoadAndShowFailure() {
        // An empty place id fails the load at once: the video finishes with no clock advance and
        // reports loadFails and then showFails.
        returnResult(video(""));
        assertEquals(List.of("loadFails", "showFails"), heard);
    }

    @Test
    public void backBeforeCompletionGoesToTheAdAndGivesNoCallback() {
        ActivityController<VideoActivity> video = video("local-video");
        // Back while playing doesn't close the activity. The video still finishes after VIDEO_MS,
        // but with no callback at all.
        video.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VivoVideoAd.VIDEO_MS));
        returnResult(video);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void recreatedVideoKeepsItsPlaceId() {
        // The rebuilt activity must stay open; the empty place id case shows it would finish
        // without its place id.
        ActivityController<VideoActivity> video = video("local-video").recreate();
        idle();
        assertFalse(video.get().isFinishing());
    }

    @Test
    public void interstitialShowsClicksClosesAndReloads() {
        facade.showFullAd("local-full-1", listener);
        // A second call while the first ad shows must report loadFails, with no second show.
        facade.showFullAd("local-full-1", listener);
        Dialog ad = ShadowDialog.getLatestDialog();
        ViewGroup content = ad.findViewById(android.R.id.content);
        // The content's one box holds the ad first and the close control second, so clicking them
        // gives click and then close.
        ViewGroup box = (ViewGroup) content.getChildAt(0);
        box.getChildAt(0).performClick();
        box.getChildAt(1).performClick();
        idle();
        // After close, the main looper reloads the slot, so a third call shows again.
        facade.showFullAd("local-full-1", listener);
        assertEquals(List.of("show", "loadFails", "click", "close", "show"), heard);
    }

    @Test
    public void unknownInterstitialIsIgnored() {
        facade.showFullAd("no-such-place", listener);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(heard.isEmpty());
    }

    /**
     * Collects the decor view's direct children tagged ad_banner, so a test can check that there
     * is exactly one.
     */
    private List<ViewGroup> bannerContainers() {
        List<ViewGroup> containers = new ArrayList<>();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if ("ad_banner".equals(decor.getChildAt(i).getTag())) {
                containers.add((ViewGroup) decor.getChildAt(i));
            }
        }
        return containers;
    }

    @Test
    public void bannerReplacesItselfInOneContainerAndCloses() {
        facade.showBanner("local-banner", 1);
        ViewGroup container = bannerContainers().get(0);
        View first = container.getChildAt(0);
        // Position 1 puts the container at top left; position 9, below, puts it at bottom centre.
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);

        facade.showBanner("local-banner", 9);
        // The second call reuses the same container and swaps in a new view rather than adding one
        // beside it.
        assertEquals(List.of(container), bannerContainers());
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);

        facade.closeBanner();
        // Closing hides the container and removes its view.
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }
}
