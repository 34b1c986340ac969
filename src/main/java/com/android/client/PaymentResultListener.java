/*
 * Outcome of pay() for one product id; GameActivity only logs each outcome.
 */
package com.android.client;

/**
 * The game's listener for the outcome of pay(productId).
 */
public interface PaymentResultListener {
    void onPaymentSuccess(int productId);

    void onPaymentFail(int productId);

    void onPaymentCanceled(int productId);
}
