package com.melnolio.hotelcenterpoint.common.pojo;

/**
 * One payment option and the amount paid with it.
 */
public class MyOrderPayment {


    private String payment_option;
    private float amount;

    public String getPayment_option() {
        return payment_option;
    }

    public void setPayment_option(String payment_option) {
        this.payment_option = payment_option;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
