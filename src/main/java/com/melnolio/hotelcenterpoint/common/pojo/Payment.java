package com.melnolio.hotelcenterpoint.common.pojo;

/**
 * One payment option of an order type: its key (cash, cod, or a RazorPay key).
 */
public class Payment {

    private String key;
    private int flag;
    private int active;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setActive(int active) {
        this.active = active;
    }
}
