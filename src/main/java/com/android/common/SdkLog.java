/*
 * Writes module messages at info level under the tag SdkLog.
 */
package com.android.common;

import android.util.Log;

public class SdkLog {
    private static final String TAG = "SdkLog";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
