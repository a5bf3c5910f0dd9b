/*
 * Collects everything the cart sends when it places an order: customer details, address lines,
 * order type and state, totals, coupon data, pre-order time, location, charge lines, item lines
 * and payments. Every field has a setter and none has a getter, so from Java the object is only
 * written. Strings and lists left unset stay null, and numeric fields default to zero. Lists are
 * stored as passed, so changing a list after setting it changes what is later turned into JSON.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

import java.util.List;

/**
 * The order that the cart sends to the order API: Gson turns its fields into the JSON keys.
 */
public class finalOrder {

    private String reason;
    private String storeId;
    private String custName;
    private String phone;
    private String email;
    private String line1;
    private String line2;
    private List<AdditionalCharges> order_charges;
    private float orderLevelDiscount;
    private String deliveryType;
    private String instructions;
    /**
     * quantity is its own field and is not derived from order_items.
     */
    private int quantity;
    /**
     * The order-level charges, taxes, subtotal, total and discount are each set on their own. None
     * is derived from another or from order_items, and nothing here checks that they agree.
     */
    private float orderLevelTotalCharges;
    private float orderLevelTotalTaxes;
    private String orderState;
    private float orderSubtotal;
    private float orderTotal;
    private String orderDateTime;
    private String table_no;
    private String room_no;
    private String currency;
    /**
     * paygateway_type, digi_order_type, couponDisounttype and code_id are int codes that read zero
     * when unset.
     */
    private int paygateway_type;
    private int digi_order_type;
    private String order_later_datetime;
    private String coupon;
    /**
     * The coupon values are kept as given. couponDisount is a String and couponDisounttotal is a
     * float, and no parsing or check links them.
     */
    private float couponDisounttotal;
    private String couponDisount;
    private int couponDisounttype;
    private int code_id;
    /**
     * The items are StoreMenuItem objects, so each carries that class's paired fields (itemId and
     * item_id, taxPer and tax_per, ...) into the order.
     */
    private List<StoreMenuItem> order_items;
    /**
     * Latitude and longitude are kept as Strings, not numbers, so no range or format check applies
     * here.
     */
    private String cust_lat;
    private String cust_lng;
    /**
     * Payments use the same MyOrderPayment type that MyOrder holds for a past order.
     */
    private List<MyOrderPayment> order_payments;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setOrder_charges(List<AdditionalCharges> order_charges) {
        this.order_charges = order_charges;
    }

    public void setOrderLevelDiscount(float orderLevelDiscount) {
        this.orderLevelDiscount = orderLevelDiscount;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setOrderLevelTotalCharges(float orderLevelTotalCharges) {
        this.orderLevelTotalCharges = orderLevelTotalCharges;
    }

    public void setOrderLevelTotalTaxes(float orderLevelTotalTaxes) {
        this.orderLevelTotalTaxes = orderLevelTotalTaxes;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrderSubtotal(float orderSubtotal) {
        this.orderSubtotal = orderSubtotal;
    }

    public void setOrderTotal(float orderTotal) {
        this.orderTotal = orderTotal;
    }

    public void setOrderDateTime(String orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    public void setTable_no(String table_no) {
        this.table_no = table_no;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPaygateway_type(int paygateway_type) {
        this.paygateway_type = paygateway_type;
    }

    public void setDigi_order_type(int digi_order_type) {
        this.digi_order_type = digi_order_type;
    }

    public void setOrder_later_datetime(String order_later_datetime) {
        this.order_later_datetime = order_later_datetime;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCouponDisounttotal(float couponDisounttotal) {
        this.couponDisounttotal = couponDisounttotal;
    }

    public void setCouponDisount(String couponDisount) {
        this.couponDisount = couponDisount;
    }

    public void setCouponDisounttype(int couponDisounttype) {
        this.couponDisounttype = couponDisounttype;
    }

    public void setCode_id(int code_id) {
        this.code_id = code_id;
    }

    public void setOrder_items(List<StoreMenuItem> order_items) {
        this.order_items = order_items;
    }

    public void setCust_lat(String cust_lat) {
        this.cust_lat = cust_lat;
    }

    public void setCust_lng(String cust_lng) {
        this.cust_lng = cust_lng;
    }

    public void setOrder_payments(List<MyOrderPayment> order_payments) {
        this.order_payments = order_payments;
    }
}
