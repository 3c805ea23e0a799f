/*
 * Serializable holder for a selectable product entry that also carries a shipping option. The
 * shipping setters write into the same fields as the generic ones, so the plain getters read
 * shipping data back; whichever setter runs last wins.
 */
package com.albeto.app.screens;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductItem3 implements Serializable {
    String label;
    String code;
    String description;
    String imageUrl;
    boolean selected;
    double price;

    boolean enabled;
    /**
     * Null until setOptions is called; the getter returns this same list, so callers share it, and
     * each element must be serializable for the object to serialize.
     */
    ArrayList<ShippingRateInfo> options;

    public String getDescription() {
        return description;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public ArrayList<ShippingRateInfo> getOptions() {
        return options;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOptions(ArrayList<ShippingRateInfo> options) {
        this.options = options;
    }

    /**
     * Writes code, the same field setCode writes, so getCode returns the shipping id.
     */
    public void setShippingId(String shippingId) {
        code = shippingId;
    }

    /**
     * Writes label, so getLabel returns the shipping name.
     */
    public void setShippingName(String shippingName) {
        label = shippingName;
    }

    /**
     * The group key lands in imageUrl, so getImageUrl returns it for shipping entries.
     */
    public void setGroupKey(String groupKey) {
        imageUrl = groupKey;
    }

    /**
     * Delivery time is kept in description and read back through getDescription.
     */
    public void setDeliveryTime(String deliveryTime) {
        description = deliveryTime;
    }

    /**
     * The rate overwrites price and is read back through getPrice.
     */
    public void setRate(double rate) {
        price = rate;
    }
}
