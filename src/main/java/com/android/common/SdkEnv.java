/*
 * Keeps the app's context and the game's activity in static fields. Both stay null until
 * Application.onCreate and AndroidSdk.onCreate set them, and a later call replaces the earlier
 * value.
 */
package com.android.common;

import android.app.Activity;
import android.content.Context;

/**
 * Where the module finds the app: the context is set by the Application, the game's activity by
 * AndroidSdk.onCreate.
 */
public class SdkEnv {
    private static Context context;
    private static Activity activity;

    public static void setContext(Context context) {
        SdkEnv.context = context;
    }

    public static void setActivity(Activity activity) {
        SdkEnv.activity = activity;
    }

    public static Context context() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }
}
