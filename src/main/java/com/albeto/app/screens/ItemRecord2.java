/*
 * Plain data record for a list item.
 */
package com.albeto.app.screens;

/**
 * Only image, id and type have getters; name, timestamp, status, description and amount are
 * written by setters and read only through package access.
 */
public class ItemRecord2 {


    public String getImage() {
        return image;
    }

    /**
     * Stored as a string, not loaded as a bitmap.
     */
    String image;

    String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    String id;
    public void setName(String name) {
        this.name = name;
    }

    String name;
    /**
     * Held as a long number with no unit fixed by this class.
     */
    long timestamp;

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    String status;
    String description;

    public String getType() {
        return type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    double amount;
}
