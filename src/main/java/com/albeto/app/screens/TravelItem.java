package com.albeto.app.screens;

import java.util.ArrayList;

/**
 * Plain data holder. Fields start as null, and price as 0.0. Setters keep the given list
 * references. code and subtitle have setters but no getters here.
 */
public class TravelItem {
    String title;
    String category;
    String subtitle;

    public String getTitle() {
        return title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<SimpleRecord> getExtras() {
        return extras;
    }

    public ArrayList<BookingInfo2> getVariants() {
        return variants;
    }

    String code;
    ArrayList<BookingInfo2> variants;
    ArrayList<SimpleRecord> extras;


    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    String location;
    String description;
    double price;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVariants(ArrayList<BookingInfo2> variants) {
        this.variants = variants;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLocation() {
        return location;
    }

    public void setExtras(ArrayList<SimpleRecord> extras) {
        this.extras = extras;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
