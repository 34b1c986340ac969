// Stand-in for the Vivo ad SDK (not available here): an interstitial is a local placeholder in a
// dialog. It loads on the main looper (an empty position id fails), is shown once per load, and
// reports the placeholder's click and the dialog's close.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.Placeholder;
import com.vivo.mobilead.util.VADLog;

public class VivoInterstitialAd {
    private static final String TAG = "VivoInterstitialAd";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final InterstitialAdParams params;
    private final IAdListener listener;
    private boolean ready;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        VADLog.d(TAG, "load " + params.positionId);
        handler.post(() -> {
            if (TextUtils.isEmpty(params.positionId)) {
                listener.onAdFailed(new VivoAdError("no interstitial for an empty position id"));
                return;
            }
            ready = true;
            VADLog.d(TAG, "ready " + params.positionId);
            listener.onAdReady();
        });
    }

    public void showAd() {
        if (!ready) {
            listener.onAdFailed(new VivoAdError("no interstitial loaded for " + params.positionId));
            return;
        }
        ready = false;
        Dialog dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView ad = Placeholder.view(activity);
        ad.setOnClickListener(v -> listener.onAdClick());
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        content.addView(ad);
        content.addView(close);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
        listener.onAdShow();
    }
}
