/*
 * Wraps one interstitial placement so it is loaded on construction, shown on demand and reloaded
 * after each close. Show, failure, click and close events are forwarded to whichever AdListener
 * was set most recently.
 */
package com.support.module.vivo;

import android.app.Activity;

import com.android.client.AdListener;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstialAdWrapper implements IAdListener {
    private VivoInterstitialAd mVivoInterstitialAd;
    private AdListener listener;

    public VivoInterstialAdWrapper(Activity activity, String placeid) {


        InterstitialAdParams.Builder  builder = new InterstitialAdParams.Builder(placeid);
        mVivoInterstitialAd = new VivoInterstitialAd(activity, builder.build(), this);
        // Loading starts immediately so the ad can be ready before show is called.
        mVivoInterstitialAd.load();
    }

    public void setListener(AdListener adListener) {
        listener = adListener;
    }

    @Override
    public void onAdReady() {

    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        if (listener != null) {
            listener.onAdLoadFails();
        }
    }

    @Override
    public void onAdClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
        // Reloads after the listener has been told of the close, so the next show uses a fresh ad.
        mVivoInterstitialAd.load();
    }

    public void show() {
        if (mVivoInterstitialAd != null) {
            mVivoInterstitialAd.showAd();
        }
    }
}
