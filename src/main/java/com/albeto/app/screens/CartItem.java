/*
 * Plain data holder for one cart entry, filled through setters and read through getters. Every
 * value is kept as a String except the product list. No value is parsed or checked, so numbers
 * such as price stay in whatever text form the caller supplies. Several accessor pairs share one
 * field: setCartId and getCartId use id, setImage writes imageUrl, and setOptions and getOptions
 * use products, so writing through either name changes what both return. Many fields, such as
 * weight, points and reward, have setters but no getters here.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class CartItem {
    /**
     * Shared by getId/setId and getCartId/setCartId.
     */
    String id;
    String status;
    String title;
    String currency;
    String categoryName;
    String storeName;
    String shippingMethod;
    String name;
    String variant;
    String deliveryDate;
    String price;
    String discount;
    String notes;
    String sellerId;
    String profileId;
    /**
     * Also written by setImage, so the later of setImage and setImageUrl decides what getImageUrl
     * returns.
     */
    String imageUrl;

    /**
     * Also read and written through getOptions and setOptions. The setters store the caller's list
     * reference, so later changes the caller makes to that list show up here.
     */
    ArrayList<ProductInfo> products;

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }


    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setProducts(ArrayList<ProductInfo> products) {
        this.products = products;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<ProductInfo> getProducts() {
        return products;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Writes the same id field as setId, so a cart id replaces any id set earlier, and the
     * reverse.
     */
    public void setCartId(String cartId) {
        id = cartId;
    }

    public String getCartId() {
        return id;
    }

    public void setImage(String image) {
        imageUrl = image;
    }

    /**
     * Same field as setProducts, so the two setters overwrite each other.
     */
    public void setOptions(ArrayList<ProductInfo> options) {
        products = options;
    }

    public ArrayList<ProductInfo> getOptions() {
        return products;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    String quantity;

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity() {
        return quantity;
    }

    String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    String model;

    public void setModel(String model) {
        this.model = model;
    }

    String minimum;

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    String subtract;

    public void setSubtract(String subtract) {
        this.subtract = subtract;
    }

    String originalPrice;

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    String finalPrice;

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    String reward;

    public void setReward(String reward) {
        this.reward = reward;
    }

    String taxClassId;

    public void setTaxClassId(String taxClassId) {
        this.taxClassId = taxClassId;
    }

    String weight;

    public void setWeight(String weight) {
        this.weight = weight;
    }

    String points;

    public void setPoints(String points) {
        this.points = points;
    }
}
