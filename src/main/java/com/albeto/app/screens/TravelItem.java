/*
 * Holds one travel listing entry with text fields, a price and three lists. Two sets of accessors
 * share the same fields, so prefix and title, suffix and location, feature type and category, and
 * value and price are each one value under two names. setFeatureId writes code, and
 * setFullDescription writes subtitle.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class TravelItem {
    String title;
    String category;
    /**
     * Written by setSubtitle and setFullDescription. No getter here reads it.
     */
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

    public ArrayList<SimpleRecord> getVariants() {
        return variants;
    }

    /**
     * Written by setCode and setFeatureId. No getter here reads it.
     */
    String code;
    ArrayList<SimpleRecord> variants;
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

    /**
     * Stores the caller's list itself, so later changes to that list show through getVariants. The
     * same holds for extras and sub-features.
     */
    public void setVariants(ArrayList<SimpleRecord> variants) {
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

    public void setFeatureId(String featureId) {
        code = featureId;
    }

    public void setFullDescription(String fullDescription) {
        subtitle = fullDescription;
    }

    public void setPrefix(String prefix) {
        title = prefix;
    }

    public String getPrefix() {
        return title;
    }

    public void setSuffix(String suffix) {
        location = suffix;
    }

    public String getSuffix() {
        return location;
    }

    public void setFeatureType(String featureType) {
        category = featureType;
    }

    public String getFeatureType() {
        return category;
    }

    /**
     * Overwrites price: setPrice(10.0) followed by setValue(12.5) makes getPrice return 12.5.
     */
    public void setValue(double value) {
        price = value;
    }

    public double getValue() {
        return price;
    }

    ArrayList<BookingInfo2> subFeatures;

    public void setSubFeatures(ArrayList<BookingInfo2> subFeatures) {
        this.subFeatures = subFeatures;
    }

    public ArrayList<BookingInfo2> getSubFeatures() {
        return subFeatures;
    }
}
