/*
 * Holds a booking's code, name, address, phone, email and a list of SimpleRecord items as plain
 * mutable fields. Two sets of accessors reach the same fields: setFeatureId writes code,
 * description uses name, setFullDescription writes address, prefix maps to phone, suffix maps to
 * email and variants maps to items. A value written under either name is read back under the
 * other.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class BookingInfo2 {
    String code;
    String name;
    String address;
    String phone;
    String email;
    ArrayList<SimpleRecord> items;

    public String getName() {
        return this.name;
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<SimpleRecord> getItems() {
        return this.items;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getEmail() {
        return this.email;
    }

    public void setItems(ArrayList<SimpleRecord> items) {
        this.items = items;
    }

    /**
     * Writes the same field as setCode, so whichever of the two is called last decides the stored
     * code.
     */
    public void setFeatureId(String featureId) {
        code = featureId;
    }

    public void setDescription(String description) {
        name = description;
    }

    public String getDescription() {
        return name;
    }

    public void setFullDescription(String fullDescription) {
        address = fullDescription;
    }

    public void setPrefix(String prefix) {
        phone = prefix;
    }

    public String getPrefix() {
        return phone;
    }

    public void setSuffix(String suffix) {
        email = suffix;
    }

    public String getSuffix() {
        return email;
    }

    /**
     * Stores the list reference itself, the same one that getItems and getVariants return.
     */
    public void setVariants(ArrayList<SimpleRecord> variants) {
        items = variants;
    }

    public ArrayList<SimpleRecord> getVariants() {
        return items;
    }
}
