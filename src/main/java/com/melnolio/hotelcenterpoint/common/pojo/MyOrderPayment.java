package com.melnolio.hotelcenterpoint.common.pojo;

/**
 * One payment option and the amount paid with it, and the store it was paid to.
 */
public class MyOrderPayment {


    private String payment_option;
    private float amount;
    private String store_id;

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

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}
