/*
 * Sets SdkEnv's context before VivoFacade starts, so SdkConfig.config(), which reads assets
 * through it, works.
 */
package com.android.client;

import com.android.common.SdkEnv;
import com.support.module.vivo.VivoFacade;

/**
 * The app's Application: starts the Vivo module.
 */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkEnv.setContext(this);
        VivoFacade.Instance().sdkInitialized(this);
    }
}
