/*
 * Holds one item line of a past order, with its price, quantity, discount, tax values and note,
 * filled through setters. The money values are floats, and every numeric field reads zero when
 * never set, so a zero price or tax looks the same as one that was never given.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

/**
 * One item line of an order in the order history.
 */
public class MyOrderChild {

    private int id;
    private String orderMasterId;
    private String food_type;
    private float discount;
    private float price;
    private int quantity;
    private String title;
    private float total;
    private float total_with_tax;
    /**
     * tax_per and tax_value are separate floats, and neither is derived from the other, so each
     * must be set on its own.
     */
    private float tax_per;
    private float tax_value;
    private int tax_method;
    private int is_devidable;
    /**
     * This stays null when no note is set.
     */
    private String item_note;

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderMasterId(String orderMasterId) {
        this.orderMasterId = orderMasterId;
    }

    public void setFood_type(String food_type) {
        this.food_type = food_type;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setTotal_with_tax(float total_with_tax) {
        this.total_with_tax = total_with_tax;
    }

    public void setTax_per(float tax_per) {
        this.tax_per = tax_per;
    }

    public void setTax_value(float tax_value) {
        this.tax_value = tax_value;
    }

    public void setTax_method(int tax_method) {
        this.tax_method = tax_method;
    }

    public void setIs_devidable(int is_devidable) {
        this.is_devidable = is_devidable;
    }

    public void setItem_note(String item_note) {
        this.item_note = item_note;
    }
}
