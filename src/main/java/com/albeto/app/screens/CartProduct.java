/*
 * Serializable holder for one cart product, filled and read through setters and getters. Many
 * accessors under a second name share a field with another pair instead of having their own field.
 * Writing through one name therefore changes what the other returns: setAmount(4) makes
 * getQuantity() return 4. The fields have package access, so code in the same package can also
 * read them directly.
 */
package com.albeto.app.screens;

import java.io.Serializable;
import java.util.ArrayList;

public class CartProduct implements Serializable {
    /**
     * code is shared by setCode/getCode and setProductName/getProductName.
     */
    String code;
    /**
     * title is shared by setTitle/getTitle and setProductId/getProductId, so the last of the two
     * setters called wins.
     */
    String title;
    double price;
    /**
     * discount is shared with setBasePrice/getBasePrice.
     */
    double discount;
    /**
     * weight is shared with setDisplayPrice/getDisplayPrice.
     */
    double weight;
    /**
     * quantity is shared with setAmount/getAmount.
     */
    int quantity;
    /**
     * description is shared with setImagePath/getImagePath.
     */
    String description;
    /**
     * stock is written by both setStock and setInStock.
     */
    int stock;
    /**
     * reviewCount is shared with setMinQty, getMinQty and getMinOrderQuantity.
     */
    int reviewCount;
    /**
     * position is shared with setMaxQty/getMaxQty.
     */
    int position;
    /**
     * sold is shared with setQtyStep/getQtyStep.
     */
    int sold;
    /**
     * imageUrl is shared with setCartItemId, getCartItemId and getVariantId, so the variant id
     * always equals the cart item id.
     */
    String imageUrl;
    /**
     * available is shared with setExcludeFromCalculate/isExcludeFromCalculate.
     */
    boolean available;
    /**
     * featured is shared with setSelected/isSelected.
     */
    boolean featured;
    /**
     * minOrder and maxOrder are separate from minQty and maxQty, which live in reviewCount and
     * position.
     */
    int minOrder;
    int maxOrder;
    /**
     * Starts as an empty list; setItems and setOptions both replace it, and both getter names
     * return the same list.
     */
    ArrayList<CartItemData> items = new ArrayList<>();

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setMinOrder(int minOrder) {
        this.minOrder = minOrder;
    }

    public void setMaxOrder(int maxOrder) {
        this.maxOrder = maxOrder;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getDiscount() {
        return discount;
    }

    public double getWeight() {
        return weight;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isFeatured() {
        return featured;
    }

    public String getDescription() {
        return description;
    }

    public int getSold() {
        return sold;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public ArrayList<CartItemData> getItems() {
        return items;
    }

    public void setItems(ArrayList<CartItemData> items) {
        this.items = items;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProductId(String productId) {
        title = productId;
    }

    public String getProductId() {
        return title;
    }

    public void setProductName(String productName) {
        code = productName;
    }

    public String getProductName() {
        return code;
    }

    public void setCartItemId(String cartItemId) {
        imageUrl = cartItemId;
    }

    public String getCartItemId() {
        return imageUrl;
    }

    public String getVariantId() {
        return imageUrl;
    }

    public void setBasePrice(double basePrice) {
        discount = basePrice;
    }

    public double getBasePrice() {
        return discount;
    }

    public void setDisplayPrice(double displayPrice) {
        weight = displayPrice;
    }

    public double getDisplayPrice() {
        return weight;
    }

    public void setExcludeFromCalculate(boolean excludeFromCalculate) {
        available = excludeFromCalculate;
    }

    public boolean isExcludeFromCalculate() {
        return available;
    }

    public void setImagePath(String imagePath) {
        description = imagePath;
    }

    public String getImagePath() {
        return description;
    }

    int imageX;

    public void setImageX(int imageX) {
        this.imageX = imageX;
    }

    int imageY;

    public void setImageY(int imageY) {
        this.imageY = imageY;
    }

    public void setInStock(int inStock) {
        stock = inStock;
    }

    public void setAmount(int amount) {
        quantity = amount;
    }

    public int getAmount() {
        return quantity;
    }

    public void setSelected(boolean selected) {
        featured = selected;
    }

    public boolean isSelected() {
        return featured;
    }

    public void setQtyStep(int qtyStep) {
        sold = qtyStep;
    }

    public int getQtyStep() {
        return sold;
    }

    public void setMinQty(int minQty) {
        reviewCount = minQty;
    }

    public int getMinQty() {
        return reviewCount;
    }

    public int getMinOrderQuantity() {
        return reviewCount;
    }

    public void setMaxQty(int maxQty) {
        position = maxQty;
    }

    public int getMaxQty() {
        return position;
    }

    public void setOptions(ArrayList<CartItemData> options) {
        items = options;
    }

    public ArrayList<CartItemData> getOptions() {
        return items;
    }
}
