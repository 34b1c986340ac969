// Stand-in for the Vivo ad SDK (not available here): a banner is a local placeholder view, ready
// and shown on the main looper, whose click reaches the listener.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.util.Placeholder;
import com.vivo.mobilead.util.VADLog;

public class VivoBannerAd {
    private View adView;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        VADLog.d("VivoBannerAd", "load " + params.positionId);
        adView = Placeholder.view(activity);
        adView.setOnClickListener(v -> listener.onAdClick());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adView != null) {
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        adView = null;
    }
}
