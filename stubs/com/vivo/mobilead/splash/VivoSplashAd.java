// Stand-in for the Vivo ad SDK (not available here): a splash ad is a local placeholder laid over
// the activity, presented at once and dismissed after DISPLAY_MS on the main looper. An empty
// position id gets no ad.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.util.Placeholder;

public class VivoSplashAd {
    public static final long DISPLAY_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private final Runnable dismiss;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
        this.dismiss = listener::onADDismissed;
    }

    public void loadAd() {
        handler.post(() -> {
            if (TextUtils.isEmpty(params.positionId)) {
                listener.onNoAD(new AdError("no splash ad for an empty position id"));
                return;
            }
            View ad = Placeholder.view(activity);
            ad.setOnClickListener(v -> listener.onADClicked());
            activity.addContentView(ad, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            handler.postDelayed(dismiss, DISPLAY_MS);
        });
    }

    public void close() {
        handler.removeCallbacks(dismiss);
    }
}
