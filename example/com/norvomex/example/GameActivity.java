/*
 * Hosts the game: onCreate records this activity with the module through AndroidSdk and gives it a
 * payment listener that only logs each outcome under the tag Game. Each activity result reaches
 * the platform's handler first and then the module.
 */
package com.norvomex.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.client.AndroidSdk;
import com.android.client.PaymentResultListener;

/**
 * The game's own activity, the one that com.norvomex.startup names: it starts the module and passes
 * activity results on to it.
 */
public class GameActivity extends Activity {
    private static final String TAG = "Game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "game activity started");
        AndroidSdk.Builder builder = new AndroidSdk.Builder();
        // AccountAndPaymentTest looks for these exact log lines, such as "payment canceled 1" for
        // product 1, so changing their text breaks that test.
        builder.paymentResultListener = new PaymentResultListener() {
            @Override
            public void onPaymentSuccess(int productId) {
                Log.i(TAG, "payment success " + productId);
            }

            @Override
            public void onPaymentFail(int productId) {
                Log.i(TAG, "payment failed " + productId);
            }

            @Override
            public void onPaymentCanceled(int productId) {
                Log.i(TAG, "payment canceled " + productId);
            }
        };
        AndroidSdk.onCreate(this, builder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidSdk.onActivityResult(requestCode, resultCode, data);
    }
}
