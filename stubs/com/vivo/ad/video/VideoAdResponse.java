// Stand-in for the Vivo ad SDK (not available here): a loaded rewarded video.
package com.vivo.ad.video;

import android.app.Activity;

public interface VideoAdResponse {
    void playVideoAD(Activity activity);
}
