/*
 * Holds one past order's header values, its payment and its item lines, filled through setters and
 * read back through getters. The amounts are floats, so sums built from many of them can carry
 * rounding error. The payment object and the item list are stored by reference as passed in, so
 * later changes a caller makes to them show through this object.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

import java.util.List;

/**
 * One order of the order history, with its item lines and its payment.
 */
public class MyOrder {

    /**
     * The order key is kept as a String, so any comparison must use equals rather than ==.
     */
    private String order_id;
    private String orderDateTime;
    private String delivery_type;
    private String order_state;
    private float order_level_total_charges;
    private float order_level_total_taxes;
    private float order_subtotal;
    private float order_total;
    /**
     * This is an int code, so it reads zero until set and can never be null.
     */
    private int digi_order_type;
    /**
     * This stays null until setMyOrderPayment is called, so callers of getMyOrderPayment must
     * allow for that.
     */
    private MyOrderPayment myOrderPayment;
    /**
     * This stays null until set, not an empty list, and the list is kept as passed in.
     */
    private List<MyOrderChild> tmpos_order_child_list;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrderDateTime() {
        return orderDateTime;
    }

    public void setOrderDateTime(String orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public void setOrder_level_total_charges(float order_level_total_charges) {
        this.order_level_total_charges = order_level_total_charges;
    }

    public void setOrder_level_total_taxes(float order_level_total_taxes) {
        this.order_level_total_taxes = order_level_total_taxes;
    }

    public void setOrder_subtotal(float order_subtotal) {
        this.order_subtotal = order_subtotal;
    }

    public float getOrder_total() {
        return order_total;
    }

    public void setOrder_total(float order_total) {
        this.order_total = order_total;
    }

    public int getDigi_order_type() {
        return digi_order_type;
    }

    public void setDigi_order_type(int digi_order_type) {
        this.digi_order_type = digi_order_type;
    }

    public MyOrderPayment getMyOrderPayment() {
        return myOrderPayment;
    }

    public void setMyOrderPayment(MyOrderPayment myOrderPayment) {
        this.myOrderPayment = myOrderPayment;
    }

    public List<MyOrderChild> getTmpos_order_child_list() {
        return tmpos_order_child_list;
    }

    public void setTmpos_order_child_list(List<MyOrderChild> tmpos_order_child_list) {
        this.tmpos_order_child_list = tmpos_order_child_list;
    }
}
