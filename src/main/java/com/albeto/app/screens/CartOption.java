/*
 * Serializable holder for one cart option whose ten fields are shared by several differently named
 * accessors: setVariantId and setTitle both write title, and setImagePath, setIcon and
 * setDescription all write description. Writing through one name overwrites what another name
 * stored.
 */
package com.albeto.app.screens;

import java.io.Serializable;

public class CartOption implements Serializable {
    String title;
    /**
     * Shared by the description, image path, image URL and icon accessors, so setting an icon
     * replaces an image path and the reverse.
     */
    String description;
    /**
     * Same storage as the modifier accessors, so after setModifier(2.5), getPrice() returns 2.5.
     */
    double price;
    /**
     * Written by setSurcharge, setWeightModifier and setWeight, where the last call wins; no
     * getter here reads it.
     */
    double surcharge;
    /**
     * Also backs the variant name accessors.
     */
    String code;
    boolean selected;
    /**
     * Also backs the modifier type accessors.
     */
    String note;
    /**
     * Written by setIndex, setImageY and setIconY.
     */
    int index;
    /**
     * Also written by setWeightModifierType.
     */
    String extra;
    /**
     * Written by setCount, setImageX and setIconX.
     */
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

    public void setVariantId(String variantId) {
        title = variantId;
    }

    public String getVariantId() {
        return title;
    }

    public void setVariantName(String variantName) {
        code = variantName;
    }

    public String getVariantName() {
        return code;
    }

    public void setImagePath(String imagePath) {
        description = imagePath;
    }

    public String getImagePath() {
        return description;
    }

    public String getImageUrl() {
        return description;
    }

    public void setIcon(String icon) {
        description = icon;
    }

    public void setImageX(int imageX) {
        count = imageX;
    }

    public void setIconX(int iconX) {
        count = iconX;
    }

    public void setImageY(int imageY) {
        index = imageY;
    }

    public void setIconY(int iconY) {
        index = iconY;
    }

    public void setModifierType(String modifierType) {
        note = modifierType;
    }

    public String getModifierType() {
        return note;
    }

    public void setModifier(double modifier) {
        price = modifier;
    }

    public double getModifier() {
        return price;
    }

    public void setWeightModifier(double weightModifier) {
        surcharge = weightModifier;
    }

    public void setWeight(double weight) {
        surcharge = weight;
    }

    public void setWeightModifierType(String weightModifierType) {
        extra = weightModifierType;
    }
}
