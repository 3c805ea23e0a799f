/*
 * Serializable holder of two strings and one int, where every alias getter and setter reaches one
 * of the three fields. title doubles as bonus, subtitle as discount bonus, and quantity as both
 * discount value and value. Setting any alias overwrites the other names that share its field.
 */
package com.albeto.app.screens;

import java.io.Serializable;

public class ItemInfo implements Serializable {
    String title;
    String subtitle;
    /**
     * Also read and written through the discount value and value accessors.
     */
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

    public void setBonus(String bonus) {
        title = bonus;
    }

    public String getBonus() {
        return title;
    }

    public void setDiscountBonus(String discountBonus) {
        subtitle = discountBonus;
    }

    public String getDiscountBonus() {
        return subtitle;
    }

    public void setDiscountValue(int discountValue) {
        quantity = discountValue;
    }

    public int getDiscountValue() {
        return quantity;
    }

    public int getValue() {
        return quantity;
    }

    public void setValue(int value) {
        quantity = value;
    }
}
