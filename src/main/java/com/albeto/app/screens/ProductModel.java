/*
 * Mutable product record with package-private fields and public accessors. Many accessors under
 * different names read or write the same field, so the last setter called on a field wins and
 * every alias getter returns that value. For example, setStock(5) then setSalesAmount(12) leaves
 * getStock, getSalesAmount and getCurrentStock all at 12. quantity, increment and cartItemId have
 * setters but no getter here, so code in the package reads those fields directly.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class ProductModel {
    String categoryName;
    /**
     * Written by setProductName, setImagePath and setCategory; read by getProductName and
     * getImagePath.
     */
    String productName;
    /**
     * Written by setBrand and setName; read by getBrand and getName.
     */
    String brand;

    /**
     * Written by setSalePrice and setSellingPrice; read by getSalePrice.
     */
    double salePrice;
    /**
     * Shared by the productDescription, city and description accessors.
     */
    String productDescription;
    String productSpecification;
    /**
     * Shared by the saleable, freeShipping and available accessors, so setting any one of them
     * sets all three.
     */
    boolean isSaleable;
    /**
     * Shared by the currentStock, salesAmount and stock accessors.
     */
    int currentStock;

    public double getUnitWeight() {
        return unitWeight;
    }

    /**
     * Also backs setListDiscount and getListDiscount.
     */
    double unitWeight;

    /**
     * Also backs setListPrice and getListPrice.
     */
    double price;
    /**
     * Starts as an empty list. getOptions returns this same list object, so a caller that adds to
     * it changes the model, and setOptions replaces it with the caller's list, null included.
     */
    ArrayList<CartItemData> options = new ArrayList<>();

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Written by setQuantity, setImageX and setImageWidth.
     */
    int quantity;

    public void setIncrement(int increment) {
        this.increment = increment;
    }

    /**
     * Written by setIncrement, setImageY and setImageHeight.
     */
    int increment;

    public double getShippingCost() {
        return shippingCost;
    }

    public void setShippingCost(double shippingCost) {
        this.shippingCost = shippingCost;
    }

    /**
     * Also backs setDiscount and getDiscount.
     */
    double shippingCost;

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    /**
     * Also backs the discountPercent and discountPrc accessors.
     */
    double deposit;

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getVolume() {
        return volume;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public ArrayList<CartItemData> getOptions() {
        return options;
    }

    /**
     * Also backs the listDiscountPercent and listDiscountPrc accessors.
     */
    double volume;

    public void setRating(double rating) {
        this.rating = rating;
    }

    /**
     * Also backs setAverageRating and getAverageRating; starts at 0.
     */
    double rating = 0;

    public void setOptions(ArrayList<CartItemData> options) {
        this.options = options;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public String getBrand() {
        return brand;
    }

    public String getProductName() {
        return productName;
    }


    public int getCurrentStock() {
        return currentStock;
    }

    public boolean isSaleable() {
        return isSaleable;
    }

    public double getRating() {
        return rating;
    }

    /**
     * Also backs setBasePrice and getBasePrice.
     */
    double tax;
    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    /**
     * Also backs setInWishlist and isInWishlist.
     */
    boolean isFeatured;

    public double getTax() {
        return tax;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setCurrentStock(int currentStock) {
        this.currentStock = currentStock;
    }

    /**
     * Shared by the imageURL, imageUrl and displaySalesAmount accessors.
     */
    String imageURL;

    public String getProductSpecification() {
        return productSpecification;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setUnitWeight(double unitWeight) {
        this.unitWeight = unitWeight;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    /**
     * Shared by the productSku, country and sku accessors.
     */
    String productSku;

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setSaleable(boolean saleable) {
        isSaleable = saleable;
    }

    public void setProductSpecification(String productSpecification) {
        this.productSpecification = productSpecification;
    }

    public void setImagePath(String imagePath) {
        productName = imagePath;
    }

    public String getImagePath() {
        return productName;
    }

    public void setCategory(String category) {
        productName = category;
    }

    String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setName(String name) {
        brand = name;
    }

    public String getName() {
        return brand;
    }

    public void setListPrice(double listPrice) {
        price = listPrice;
    }

    public double getListPrice() {
        return price;
    }

    public void setSellingPrice(double sellingPrice) {
        salePrice = sellingPrice;
    }

    public void setBasePrice(double basePrice) {
        tax = basePrice;
    }

    public double getBasePrice() {
        return tax;
    }

    public void setListDiscount(double listDiscount) {
        unitWeight = listDiscount;
    }

    public double getListDiscount() {
        return unitWeight;
    }

    public void setListDiscountPercent(double listDiscountPercent) {
        volume = listDiscountPercent;
    }

    public double getListDiscountPercent() {
        return volume;
    }

    public void setListDiscountPrc(double listDiscountPrc) {
        volume = listDiscountPrc;
    }

    public double getListDiscountPrc() {
        return volume;
    }

    public void setDiscount(double discount) {
        shippingCost = discount;
    }

    public double getDiscount() {
        return shippingCost;
    }

    public void setDiscountPercent(double discountPercent) {
        deposit = discountPercent;
    }

    public double getDiscountPercent() {
        return deposit;
    }

    public void setDiscountPrc(double discountPrc) {
        deposit = discountPrc;
    }

    public double getDiscountPrc() {
        return deposit;
    }

    public void setImageX(int imageX) {
        quantity = imageX;
    }

    public void setImageWidth(int imageWidth) {
        quantity = imageWidth;
    }

    public void setImageY(int imageY) {
        increment = imageY;
    }

    public void setImageHeight(int imageHeight) {
        increment = imageHeight;
    }

    public void setAverageRating(double averageRating) {
        rating = averageRating;
    }

    public double getAverageRating() {
        return rating;
    }

    public void setSalesAmount(int salesAmount) {
        currentStock = salesAmount;
    }

    public int getSalesAmount() {
        return currentStock;
    }

    public void setStock(int stock) {
        currentStock = stock;
    }

    public int getStock() {
        return currentStock;
    }

    public void setFreeShipping(boolean freeShipping) {
        isSaleable = freeShipping;
    }

    public boolean isFreeShipping() {
        return isSaleable;
    }

    public void setAvailable(boolean available) {
        isSaleable = available;
    }

    public boolean isAvailable() {
        return isSaleable;
    }

    public void setCity(String city) {
        productDescription = city;
    }

    public String getCity() {
        return productDescription;
    }

    public void setDescription(String description) {
        productDescription = description;
    }

    public String getDescription() {
        return productDescription;
    }

    public void setCountry(String country) {
        productSku = country;
    }

    public String getCountry() {
        return productSku;
    }

    public void setSku(String sku) {
        productSku = sku;
    }

    public String getSku() {
        return productSku;
    }

    /**
     * Written by setCartItemId, setCurrency and setWishlistItemId; getCurrency returns whichever
     * of these was set last.
     */
    String cartItemId;

    public void setCurrency(String currency) {
        cartItemId = currency;
    }

    public String getCurrency() {
        return cartItemId;
    }

    public void setWishlistItemId(String wishlistItemId) {
        cartItemId = wishlistItemId;
    }

    public void setCartItemId(String cartItemId) {
        this.cartItemId = cartItemId;
    }

    public void setInWishlist(boolean inWishlist) {
        isFeatured = inWishlist;
    }

    public boolean isInWishlist() {
        return isFeatured;
    }

    public void setDisplaySalesAmount(String displaySalesAmount) {
        imageURL = displaySalesAmount;
    }

    public String getDisplaySalesAmount() {
        return imageURL;
    }

    public void setImageUrl(String imageUrl) {
        imageURL = imageUrl;
    }

    public String getImageUrl() {
        return imageURL;
    }
}
