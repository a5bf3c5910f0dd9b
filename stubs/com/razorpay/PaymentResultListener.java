/*
 * Stand-in for Razorpay's checkout callback (com.razorpay). The payment gateway is a billing
 * service and is not rebuilt here: see Checkout.
 */
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
