/*
 * Plain data holder for a product, with getters and setters that read and write the fields
 * directly. It holds the name, brand, image URL, category, price and description as strings, plus
 * a quantity, an availability flag and a list of ProductInfo3 options.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class ProductItem2
{
    String name, brand, imageUrl, category, price, description;
    /**
     * Starts as an empty list, so getOptions returns a list rather than null until setOptions
     * replaces it.
     */
    ArrayList<ProductInfo3> options = new ArrayList<>();
    /**
     * Defaults to 0 until set; available likewise defaults to false.
     */
    int quantity;

    boolean available;

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Returns the held list itself, so changes made through it change this product's options.
     */
    public ArrayList<ProductInfo3> getOptions() {
        return options;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Stores the given list without copying, so later changes to that list show here too.
     */
    public void setOptions(ArrayList<ProductInfo3> options) {
        this.options = options;
    }
}
