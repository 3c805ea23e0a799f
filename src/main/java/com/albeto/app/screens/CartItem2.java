/*
 * Plain data holder for one item row. Prices, labels, contact details and flags are written
 * through setters by the code that fills it and read back through getters, with no checks or
 * derived values.
 */
package com.albeto.app.screens;

public class CartItem2 {

    double price;
    /**
     * The rate and discount accessors share this field: setRate and setDiscount both write it, so
     * the last call wins, and getRate and getDiscount return the same value.
     */
    double rate;

    String type;
    String currency;
    String unit;
    String code;
    String label;
    String name;
    String description;
    String image;
    String email;
    String phone;
    /**
     * setActive and setDateSpecific both write this flag, so either call overwrites the other.
     */
    boolean active;
    /**
     * Starts false and is read back only through isSelected.
     */
    boolean selected;


    public CartItem2() {

    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCurrency(){
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUnit() {
        return unit;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getPrice() {
        return price;
    }

    public double getRate() {
        return rate;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * This writes to rate, so a later setRate replaces the discount and getRate returns it.
     */
    public void setDiscount(double discount) {
        rate = discount;
    }

    public double getDiscount() {
        return rate;
    }

    /**
     * This writes to the same active flag as setActive.
     */
    public void setDateSpecific(boolean dateSpecific) {
        active = dateSpecific;
    }
}
