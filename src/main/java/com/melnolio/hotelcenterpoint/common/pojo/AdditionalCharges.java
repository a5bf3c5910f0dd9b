/*
 * Holds one additional charge's title, amount, flags, tax figure, order type, applicable items and
 * store id as plain get/set pairs, with no logic of its own.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

public class AdditionalCharges {



    private String title;
    private float amount;
    /**
     * Flags here are plain ints; this class gives no meaning to their values.
     */
    private int per_or_fixed;
    private int is_default;
    private int charge_applicable_on;
    private float calculate_tax_for_item_charges;

    private int digi_order_type;
    /**
     * Item scope is a single string; any parsing happens outside this class.
     */
    private String applicable_on_items;
    private String store_id;


    /**
     * A separate field from per_or_fixed with its own accessors; setting one never changes the
     * other.
     */
    private int perOrFixed;
    /**
     * Likewise separate from amount; both must be set if both are read.
     */
    private float value;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getPer_or_fixed() {
        return per_or_fixed;
    }

    public void setPer_or_fixed(int per_or_fixed) {
        this.per_or_fixed = per_or_fixed;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public String getApplicable_on_items() {
        return applicable_on_items;
    }

    public void setApplicable_on_items(String applicable_on_items) {
        this.applicable_on_items = applicable_on_items;
    }

    public float getCalculate_tax_for_item_charges() {
        return calculate_tax_for_item_charges;
    }

    public void setCalculate_tax_for_item_charges(float calculate_tax_for_item_charges) {
        this.calculate_tax_for_item_charges = calculate_tax_for_item_charges;
    }

    public int getCharge_applicable_on() {
        return charge_applicable_on;
    }

    public void setCharge_applicable_on(int charge_applicable_on) {
        this.charge_applicable_on = charge_applicable_on;
    }

    public int getDigi_order_type() {
        return digi_order_type;
    }

    public void setDigi_order_type(int digi_order_type) {
        this.digi_order_type = digi_order_type;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public int getPerOrFixed() {
        return perOrFixed;
    }

    public void setPerOrFixed(int perOrFixed) {
        this.perOrFixed = perOrFixed;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

}
