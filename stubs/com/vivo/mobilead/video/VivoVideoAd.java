// Stand-in for the Vivo ad SDK (not available here): a rewarded video that loads at once (an empty
// position id fails), plays for VIDEO_MS on the main looper, then completes and closes. Back while
// it plays closes it early.
package com.vivo.mobilead.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;

public class VivoVideoAd {
    public static final long VIDEO_MS = 15000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoAdParams params;
    private final VideoAdListener listener;
    private long startedAt = -1;
    private final Runnable complete;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
        this.complete = () -> {
            startedAt = -1;
            listener.onVideoCompletion();
            listener.onVideoCloseAfterComplete();
        };
    }

    public void loadAd() {
        handler.post(() -> {
            if (TextUtils.isEmpty(params.positionId)) {
                listener.onAdFailed("no video for an empty position id");
                return;
            }
            listener.onAdLoad(activity -> {
                startedAt = SystemClock.uptimeMillis();
                listener.onVideoStart();
                handler.postDelayed(complete, VIDEO_MS);
            });
        });
    }

    public ActivityBridge getActivityBridge() {
        return new ActivityBridge() {
            @Override
            public void onResume() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public boolean onBackPressed() {
                if (startedAt < 0) {
                    return false;
                }
                handler.removeCallbacks(complete);
                int position = (int) (SystemClock.uptimeMillis() - startedAt);
                startedAt = -1;
                listener.onVideoClose(position);
                return true;
            }
        };
    }
}
