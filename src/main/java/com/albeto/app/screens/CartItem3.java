/*
 * Plain mutable holder for one cart entry's title, category, price, weight and active flag. No
 * setter checks or converts its input, so a negative price or a null title is stored as given.
 */
package com.albeto.app.screens;

public class CartItem3 {
    /**
     * Stays false until setActive is called.
     */
    boolean active;
    String category;
    double price;
    String title;
    double weight;

    public void setPrice(double price) {
        this.price = price;
    }

    public String getTitle() {
        return this.title;
    }

    public double getPrice() {
        return this.price;
    }

    public double getWeight() {
        return this.weight;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return this.category;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
