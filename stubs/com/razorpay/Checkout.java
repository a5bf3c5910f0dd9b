/*
 * Stand-in for Razorpay's checkout (com.razorpay). The payment gateway is a billing service, so
 * this plain stand-in takes no payment: open() always answers unpaid, through onPaymentError of
 * the activity that opened it, on the main thread.
 */
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_NOT_MADE = 2;

    private String keyId = "";

    public static void preload(Context context) {
        // Nothing to load ahead: the stand-in has no checkout page.
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public void open(final Activity activity, JSONObject options) {
        final String reason = "Payment of " + options.optString("amount") + " " + options.optString("currency")
                + " for order " + options.optString("order_id") + " was not made: no payment gateway (key " + keyId + ")";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((PaymentResultListener) activity).onPaymentError(PAYMENT_NOT_MADE, reason);
            }
        });
    }
}
