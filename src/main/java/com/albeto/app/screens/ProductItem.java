/*
 * Mutable model for a product or product option, with package-private fields and accessors. Many
 * option-style setters write into general fields, so one field can hold different data depending
 * on which setter ran last. Unset fields keep Java defaults: null, 0, 0.0 or false.
 */
package com.albeto.app.screens;

public class ProductItem {
    String tag;
    String name;
    String url;
    String description;
    String image;
    double price;
    double discount;
    int quantity;
    String remark;
    boolean available;
    String code;
    String sku;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * getName and getProductName return the same field, which setName, setProductName and
     * setProductOptionValueId all write.
     */
    public String getName() {
        return this.name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * CheckedChangeListener flips this flag when an option's checkbox changes.
     */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Overloaded by type: setQuantity(2) writes quantity, while setQuantity("2") writes
     * description instead.
     */
    public void setQuantity(int i) {
        this.quantity = i;
    }

    /**
     * Also returns the value of setPricePrefix, which writes the same field.
     */
    public String getUrl() {
        return this.url;
    }

    public double getPrice() {
        return this.price;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * getImage and getImagePath return the same field, set by either setImage or setImagePath.
     */
    public String getImage() {
        return this.image;
    }

    public void setProductOptionValueId(String productOptionValueId) {
        name = productOptionValueId;
    }

    public void setProductName(String productName) {
        name = productName;
    }

    public String getProductName() {
        return name;
    }

    /**
     * Writes sku, so getOptionValueId returns whatever setSku or this setter stored last.
     */
    public void setOptionValueId(String optionValueId) {
        sku = optionValueId;
    }

    public void setQuantity(String quantity) {
        description = quantity;
    }

    /**
     * Writes quantity, the same field setQuantity(int) writes.
     */
    public void setSubtract(int subtract) {
        quantity = subtract;
    }

    /**
     * Writes remark, the same field setRemark writes.
     */
    public void setCurrency(String currency) {
        remark = currency;
    }

    public void setPricePrefix(String pricePrefix) {
        url = pricePrefix;
    }

    /**
     * Writes discount, so getDiscount returns the weight when this ran after setDiscount.
     */
    public void setWeight(double weight) {
        discount = weight;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * Writes tag, the same field setTag writes.
     */
    public void setWeightPrefix(String weightPrefix) {
        tag = weightPrefix;
    }

    public void setImagePath(String imagePath) {
        image = imagePath;
    }

    public String getImagePath() {
        return image;
    }

    String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * listPrice, basePrice and their discount pairs are independent of price and discount; none is
     * derived from another here.
     */
    double listPrice;

    public void setListPrice(double listPrice) {
        this.listPrice = listPrice;
    }

    public double getListPrice() {
        return listPrice;
    }

    double basePrice;

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public double getBasePrice() {
        return basePrice;
    }

    double listDiscount;

    public void setListDiscount(double listDiscount) {
        this.listDiscount = listDiscount;
    }

    public double getListDiscount() {
        return listDiscount;
    }

    double listDiscountPrc;

    public void setListDiscountPrc(double listDiscountPrc) {
        this.listDiscountPrc = listDiscountPrc;
    }

    public double getListDiscountPrc() {
        return listDiscountPrc;
    }

    double discountPrc;

    public void setDiscountPrc(double discountPrc) {
        this.discountPrc = discountPrc;
    }

    public double getDiscountPrc() {
        return discountPrc;
    }

    /**
     * imageX, imageY, averageRating and freeShipping have setters only, so code outside the
     * package cannot read them back.
     */
    int imageX;

    public void setImageX(int imageX) {
        this.imageX = imageX;
    }

    int imageY;

    public void setImageY(int imageY) {
        this.imageY = imageY;
    }

    double averageRating;

    public void setAverageRating(double averageRating) {
        this.averageRating = averageRating;
    }

    int salesAmount;

    public void setSalesAmount(int salesAmount) {
        this.salesAmount = salesAmount;
    }

    public int getSalesAmount() {
        return salesAmount;
    }

    boolean freeShipping;

    public void setFreeShipping(boolean freeShipping) {
        this.freeShipping = freeShipping;
    }

    /**
     * displaySalesAmount is stored separately from salesAmount, so setting one leaves the other as
     * it was.
     */
    String displaySalesAmount;

    public void setDisplaySalesAmount(String displaySalesAmount) {
        this.displaySalesAmount = displaySalesAmount;
    }

    public String getDisplaySalesAmount() {
        return displaySalesAmount;
    }

    public String getOptionValueId() {
        return sku;
    }
}
