/*
 * Holds one serializable cart entry whose seven fields also serve as option data. Pairs of
 * accessors read and write the same fields, so setting an option property overwrites the matching
 * contact or item property, and the reverse. No constructor logic runs, so every field stays null
 * or false until a setter writes it.
 */
package com.albeto.app.screens;

import java.io.Serializable;
import java.util.ArrayList;

public class CartItemData implements Serializable {


    /**
     * Shared by setCode, setValue and setCustomText, so the last write wins: setCode("A") then
     * setValue("B") makes getCustomText return "B".
     */
    String code;
    /**
     * Also read and written as the option name.
     */
    String name;

    /**
     * Also holds the option type.
     */
    String phone;
    /**
     * Also holds the option id.
     */
    String email;
    /**
     * Also holds the comment text.
     */
    String address;
    /**
     * Also holds the inner hint.
     */
    String imageUrl;
    /**
     * Also the variants list; setters store the given reference directly, so later changes to that
     * list show here.
     */
    ArrayList<CartOption> items;
    /**
     * Also the active flag.
     */
    boolean selected;

    /**
     * Also the required flag, so setRequired(true) makes isEnabled return true.
     */
    boolean enabled;

    /**
     * The only flag with no second accessor pair.
     */
    boolean withImage;


    public void setItems(ArrayList<CartOption> items) {
        this.items = items;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<CartOption> getItems() {
        return items;
    }

    public String getEmail() {
        return email;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setComment(String comment) {
        address = comment;
    }

    public String getComment() {
        return address;
    }

    public void setInnerHint(String innerHint) {
        imageUrl = innerHint;
    }

    public String getInnerHint() {
        return imageUrl;
    }

    public void setOptionId(String optionId) {
        email = optionId;
    }

    public String getOptionId() {
        return email;
    }

    public void setOptionName(String optionName) {
        name = optionName;
    }

    public String getOptionName() {
        return name;
    }

    public void setRequired(boolean required) {
        enabled = required;
    }

    public boolean isRequired() {
        return enabled;
    }

    public void setOptionType(String optionType) {
        phone = optionType;
    }

    public String getOptionType() {
        return phone;
    }

    public void setVariants(ArrayList<CartOption> variants) {
        items = variants;
    }

    public ArrayList<CartOption> getVariants() {
        return items;
    }

    public void setActive(boolean active) {
        selected = active;
    }

    public boolean isActive() {
        return selected;
    }

    public void setWithImage(boolean withImage) {
        this.withImage = withImage;
    }

    public boolean isWithImage() {
        return withImage;
    }

    public void setValue(String value) {
        code = value;
    }

    public String getValue() {
        return code;
    }

    public void setCustomText(String customText) {
        code = customText;
    }

    public String getCustomText() {
        return code;
    }
}
