// Stand-in for the Vivo ad SDK (not available here): the hosting activity's events handed to the
// playing video.
package com.vivo.ad.video;

public interface ActivityBridge {
    void onResume();

    void onPause();

    /** True when the video took the back key. */
    boolean onBackPressed();
}
