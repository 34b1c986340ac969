// Stand-in for the Vivo ad SDK (not available here): its start only records the media id.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.util.VADLog;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, String mediaId) {
        VADLog.d("VivoAdManager", "init mediaId=" + mediaId);
    }
}
