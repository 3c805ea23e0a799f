/*
 * Plain data holder for one entry: a type, an ItemInfo list, a name, a note, an image string,
 * start and end times and a selected flag. Several accessors are second names for the same fields,
 * so a value written through one is read back through the other.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class OrderItemInfo {
    String type;
    ArrayList<ItemInfo> items;
    String name;
    /**
     * note starts as "", so getNote and getDescription return "" before any set, while the other
     * strings start null.
     */
    String note = "";
    String image;
    long startTime;
    long endTime;
    boolean selected;

    public void setItems(ArrayList<ItemInfo> items) {
        this.items = items;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public ArrayList<ItemInfo> getItems() {
        return this.items;
    }

    public String getName() {
        return this.name;
    }

    public String getNote() {
        return this.note;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * The id is stored in type, overwriting any value from setType.
     */
    public void setId(String id) {
        type = id;
    }

    /**
     * Bonuses and items share one list field, so setBonuses replaces what getItems returns.
     */
    public void setBonuses(ArrayList<ItemInfo> bonuses) {
        items = bonuses;
    }

    public ArrayList<ItemInfo> getBonuses() {
        return items;
    }

    /**
     * Description and note are the same field.
     */
    public void setDescription(String description) {
        note = description;
    }

    public String getDescription() {
        return note;
    }

    /**
     * toDate is endTime and fromDate is startTime, so both pairs of accessors read and write the
     * same values.
     */
    public void setToDate(long toDate) {
        endTime = toDate;
    }

    public long getToDate() {
        return endTime;
    }

    public void setFromDate(long fromDate) {
        startTime = fromDate;
    }

    public long getFromDate() {
        return startTime;
    }

    /**
     * The coupon code is stored in image, overwriting any value from setImage.
     */
    public void setCouponCode(String couponCode) {
        image = couponCode;
    }
}
