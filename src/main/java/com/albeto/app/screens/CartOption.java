package com.albeto.app.screens;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so adding or changing fields changes the
 * computed one. Every field must stay serializable.
 */
public class CartOption implements Serializable {
    /**
     * Fields are package-private, so classes in this package can read them directly as well as
     * through the accessors.
     */
    String title;
    String description;
    double price;
    double surcharge;
    String code;
    boolean selected;
    String note;
    int index;
    String extra;
    int count;

    public String getDescription() {
        return description;
    }

    public void setIndex(int val) {
        index = val;
    }

    public void setTitle(String val) {
        title = val;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDescription(String val) {
        description = val;
    }

    public void setNote(String val) {
        note = val;
    }

    public String getNote() {
        return note;
    }

    public void setCode(String val) {
        code = val;
    }

    public void setExtra(String val) {
        extra = val;
    }

    public void setCount(int val) {
        count = val;
    }

    public double getPrice() {
        return price;
    }

    public void setSelected(boolean val) {
        selected = val;
    }

    public void setSurcharge(double val) {
        surcharge = val;
    }

    public void setPrice(double val) {
        price = val;
    }
}
