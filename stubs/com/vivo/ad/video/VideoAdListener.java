// Stand-in for the Vivo ad SDK (not available here): rewarded video callbacks.
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad(VideoAdResponse adResponse);

    void onAdFailed(String reason);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int position);

    void onVideoCloseAfterComplete();

    void onVideoError(String reason);

    void onFrequency();

    void onNetError(String reason);

    void onRequestLimit();
}
