/*
 * Declares what a channel module offers the game. Startup comes in two steps: sdkInitialized with
 * the application context, then onCreate with the game's activity and its builder. The activity's
 * lifecycle and results are forwarded after that. Beside these are login, banners, reward and
 * full-screen ads, payment and query, recording and sharing, and event tracking. Results come back
 * through the listeners passed in.
 */
package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.Map;

/**
 * What a channel module offers the game.
 */
public interface SdkFacade {
    void sdkInitialized(Context context);

    void onCreate(Activity activity, JSONObject savedInstanceState, AndroidSdk.Builder builder);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void login(UserCenterListener listener);

    void logout();

    boolean isLogin();

    void showBanner(String placeid, int position);

    void closeBanner();

    void showRewardAd(String placeid, AdListener listener);

    void loadFullAd(String placeid, AdListener listener);

    void showFullAd(String placeid, AdListener listener);

    void openSettingPage();

    void onQuit();

    void query(int productId);

    /**
     * AccountAndPaymentTest expects -1 both for an unknown product and for a repeat purchase while
     * one is pending.
     */
    int pay(int productId);

    JSONObject getConfig();

    boolean isRecordingSupported();

    boolean hasPhotoWritePermission();

    void requestPhotoWritePermission();

    void startRecording(TaskFeedback taskFeedback);

    void stopRecording(TaskFeedback taskFeedback);

    void pauseRecording();

    void continueRecording();

    boolean isRecording();

    void shareRecentRecordVideo(TaskFeedback taskFeedback);

    void pauseGame();

    void track(String event, String value);

    void track(String event);

    void track(String category, String action, String label, int value);

    void track(String event, Map<String, Object> data);
}
