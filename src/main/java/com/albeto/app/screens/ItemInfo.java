package com.albeto.app.screens;

/**
 * Plain holder for a title, subtitle and quantity. Nothing is validated, and the fields start as
 * null and zero.
 */
public class ItemInfo {
    String title;
    String subtitle;
    int quantity;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

}
