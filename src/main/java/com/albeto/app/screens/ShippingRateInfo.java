/*
 * Serializable value holder for one shipping rate option, filled through setters and read back
 * through getters. Because it is Serializable, it can be carried as a Serializable extra in a
 * Bundle or Intent.
 */
package com.albeto.app.screens;

import java.io.Serializable;

public class ShippingRateInfo implements Serializable {
    /**
     * Both numbers are 0.0 until set, and no range is checked.
     */
    double rating, price;
    /**
     * Each string stays null until its setter runs, and the getters return values as stored, null
     * included.
     */
    String name, address, image, url,label, type, note, phone;
    /**
     * False until setActive(true) is called.
     */
    boolean active;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setActive(boolean active){
        this.active = active;
    }


    public double getRating() {
        return rating;
    }

    public String getNote() {
        return note;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }


    public String getName() {
        return name;
    }

    public boolean isActive(){
        return active;
    }

    public String getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public void setDescription(String description) {
        // Stores the description in phone, so this method and setPhone write the same field and
        // the later call wins.
        phone = description;
    }
}
