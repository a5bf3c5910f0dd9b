/*
 * Holds one menu item with its prices, tax fields, stock, category ids, image and cart quantity.
 * Paired names such as itemId/item_id, taxPer/tax_per, taxValue/tax_value,
 * isDevidable/is_devidable and foodType/food_type are separate fields: setting one leaves its twin
 * unchanged. Both must therefore be set for the order to carry the same value under each name.
 * Totals, subtotal and quantity are stored as given and never computed from price, qty or tax
 * inside this class.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

/**
 * One menu item as the menu API sends it, and as a cart line once qty is set. Several values
 * are kept under two names (itemId and item_id, taxPer and tax_per, ...) because the order
 * sent through Gson carries both.
 */
public class StoreMenuItem implements Cloneable {

    private int menuChildid;
    /**
     * getItemId reads itemId. item_id has no getter, and only setItem_id changes it.
     */
    private int itemId;
    private int item_id;
    private int tmposMenuId;
    private String kitchenDept;
    private String productGroup;
    private String title;
    private int active;
    private String description;
    private int recommended;
    /**
     * salePrice and price are separate floats, and neither setter changes the other.
     */
    private float salePrice;
    private float price;
    /**
     * This starts as a non-null String rather than null, so getOptionGroupRefId returns null only
     * after a null is set.
     */
    private String optionGroupRefId = "";
    private String taxName;
    private int taxId;
    private int currentStock;
    /**
     * getTaxPer reads taxPer, while tax_per has a setter only. If an item's tax percent is set
     * under one name, the other stays zero until it is set as well.
     */
    private float taxPer;
    private float tax_per;
    private float taxValue;
    private float tax_value;
    /**
     * taxMethod and taxInexMethod are separate ints, and getTaxMethod returns only the first.
     */
    private int taxMethod;
    private int taxInexMethod;
    private int isDevidable;
    private int is_devidable;
    /**
     * itemsubTotal is stored, not computed: nothing here multiplies price by qty or adds tax.
     * Whoever changes qty or a price must set it again.
     */
    private float itemsubTotal;
    private String categoryRefIds;
    private int itemType;
    private float preparationTime;
    /**
     * foodType can be read back, while food_type has a setter only and stays zero until set.
     */
    private int foodType;
    private int food_type;
    private String image;
    /**
     * qty starts at zero. quantity further down is a separate field that setQty does not update,
     * and the reverse holds too.
     */
    private int qty = 0;
    /**
     * option_title and original_title are independent of title, so setting them leaves title as it
     * was.
     */
    private String option_title;
    private String original_title;
    /**
     * total and total_with_tax have no tax computation behind them. For example, setting taxValue
     * leaves total_with_tax unchanged.
     */
    private float total;
    private float total_with_tax;
    private int quantity;
    private int product_group_id;

    public void setMenuChildid(int menuChildid) {
        this.menuChildid = menuChildid;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getTmposMenuId() {
        return tmposMenuId;
    }

    public void setTmposMenuId(int tmposMenuId) {
        this.tmposMenuId = tmposMenuId;
    }

    public void setKitchenDept(String kitchenDept) {
        this.kitchenDept = kitchenDept;
    }

    public String getProductGroup() {
        return productGroup;
    }

    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRecommended() {
        return recommended;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getOptionGroupRefId() {
        return optionGroupRefId;
    }

    public void setOptionGroupRefId(String optionGroupRefId) {
        this.optionGroupRefId = optionGroupRefId;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public void setTaxId(int taxId) {
        this.taxId = taxId;
    }

    public int getCurrentStock() {
        return currentStock;
    }

    public void setCurrentStock(int currentStock) {
        this.currentStock = currentStock;
    }

    public float getTaxPer() {
        return taxPer;
    }

    public void setTaxPer(float taxPer) {
        this.taxPer = taxPer;
    }

    public void setTax_per(float tax_per) {
        this.tax_per = tax_per;
    }

    public float getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(float taxValue) {
        this.taxValue = taxValue;
    }

    public void setTax_value(float tax_value) {
        this.tax_value = tax_value;
    }

    public int getTaxMethod() {
        return taxMethod;
    }

    public void setTaxMethod(int taxMethod) {
        this.taxMethod = taxMethod;
    }

    public void setTaxInexMethod(int taxInexMethod) {
        this.taxInexMethod = taxInexMethod;
    }

    public void setIsDevidable(int isDevidable) {
        this.isDevidable = isDevidable;
    }

    public void setIs_devidable(int is_devidable) {
        this.is_devidable = is_devidable;
    }

    public float getItemsubTotal() {
        return itemsubTotal;
    }

    public void setItemsubTotal(float itemsubTotal) {
        this.itemsubTotal = itemsubTotal;
    }

    public String getCategoryRefIds() {
        return categoryRefIds;
    }

    public void setCategoryRefIds(String categoryRefIds) {
        this.categoryRefIds = categoryRefIds;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public float getPreparationTime() {
        return preparationTime;
    }

    public void setPreparationTime(float preparationTime) {
        this.preparationTime = preparationTime;
    }

    public int getFoodType() {
        return foodType;
    }

    public void setFoodType(int foodType) {
        this.foodType = foodType;
    }

    public void setFood_type(int food_type) {
        this.food_type = food_type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getOption_title() {
        return option_title;
    }

    public void setOption_title(String option_title) {
        this.option_title = option_title;
    }

    public void setOriginal_title(String original_title) {
        this.original_title = original_title;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setTotal_with_tax(float total_with_tax) {
        this.total_with_tax = total_with_tax;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setProduct_group_id(int product_group_id) {
        this.product_group_id = product_group_id;
    }

    /**
     * Object.clone copies every field by value, so changing qty, a price or a total on the copy
     * leaves this item as it was. The String fields are shared, but Strings are immutable. It does
     * not throw here because the class implements Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
