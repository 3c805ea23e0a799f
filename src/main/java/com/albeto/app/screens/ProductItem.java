package com.albeto.app.screens;

/**
 * Plain data holder. Fields are package-private, so code in this package can read them directly.
 * Setters do no checks: nulls, negative quantities and any price or discount are stored as given.
 * available defaults to false and price defaults to 0.0.
 */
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

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setQuantity(int i) {
        this.quantity = i;
    }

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

    public void setImage(String str) {
        this.image = str;
    }

    public String getImage() {
        return this.image;
    }
}
