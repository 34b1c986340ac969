/*
 * Passes the game's activity calls to the VivoFacade instance. onCreate stores the activity in
 * SdkEnv before the facade starts, and hands over the builder with no saved state. Activity
 * results go straight through.
 */
package com.android.client;

import android.app.Activity;
import android.content.Intent;

import com.android.common.SdkEnv;
import com.support.module.vivo.VivoFacade;

/**
 * The game's entry to the module.
 */
public class AndroidSdk {

    public static class Builder {
        public PaymentResultListener paymentResultListener;
    }

    public static void onCreate(Activity activity, Builder builder) {
        SdkEnv.setActivity(activity);
        VivoFacade.Instance().onCreate(activity, null, builder);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        VivoFacade.Instance().onActivityResult(requestCode, resultCode, data);
    }
}
