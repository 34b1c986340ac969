/*
 * Callbacks for one ad request; a fully watched reward video reports onAdReward(false).
 */
package com.android.client;

/**
 * The game's listener for one ad request.
 */
public interface AdListener {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onAdLoadFails();

    void onAdShowFails();

    void onAdReward(boolean skipped);
}
