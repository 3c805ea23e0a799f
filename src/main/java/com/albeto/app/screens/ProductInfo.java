/*
 * Stores one product option value entirely as strings: option and value ids, name, value, type,
 * quantity, subtract, price, points and weight each with a prefix, and currency. Two setter
 * families write the same fields: setField_a to setField_p, whose letters follow declaration
 * order, and the named setters, so whichever runs last wins. getField_e, getField_j and getField_f
 * read the same fields as getName, getPrice and getValue.
 */
package com.albeto.app.screens;

/**
 * Holder for string fields that stay null until their setter runs.
 */
public class ProductInfo {

    /**
     * First group of fields, written by setField_a through setField_i; the rest are declared
     * further down.
     */
    String productOptionId, productOptionValueId, optionId, optionValueId, name, value, type, quantity, subtract;

    /**
     * Writes weightPrefix, the same field setWeightPrefix sets.
     */
    public void setField_o(String weightPrefix) {
        this.weightPrefix = weightPrefix;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setField_c(String optionId) {
        this.optionId = optionId;
    }

    public void setField_d(String optionValueId) {
        this.optionValueId = optionValueId;
    }

    public void setField_m(String pointsPrefix) {
        this.pointsPrefix = pointsPrefix;
    }

    public void setField_l(String points) {
        this.points = points;
    }

    public void setField_j(String price) {
        this.price = price;
    }

    public void setField_k(String pricePrefix) {
        this.pricePrefix = pricePrefix;
    }

    public void setField_a(String productOptionId) {
        this.productOptionId = productOptionId;
    }

    public void setField_b(String productOptionValueId) {
        this.productOptionValueId = productOptionValueId;
    }

    public void setField_h(String quantity) {
        this.quantity = quantity;
    }

    public void setField_i(String subtract) {
        this.subtract = subtract;
    }

    public void setField_g(String type) {
        this.type = type;
    }

    public void setField_f(String value) {
        this.value = value;
    }


    /**
     * Second group, written by setField_j through setField_p. Nothing is parsed, so a price such
     * as "12.50" stays text and any formatting is left to the code reading it.
     */
    String price, pricePrefix, points, pointsPrefix, weight, weightPrefix, currency;


    public void setField_n(String weight) {
        this.weight = weight;
    }

    public void setField_p(String currency) {
        this.currency = currency;
    }

    /**
     * Same as getName; both read name.
     */
    public String getField_e() {
        return name;
    }

    public void setField_e(String name) {
        this.name = name;
    }

    /**
     * Same as getPrice; both read price.
     */
    public String getField_j() {
        return price;
    }

    /**
     * Same as getValue; both read value.
     */
    public String getField_f() {
        return value;
    }

    public void setProductOptionId(String productOptionId) {
        this.productOptionId = productOptionId;
    }

    public void setProductOptionValueId(String productOptionValueId) {
        this.productOptionValueId = productOptionValueId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionValueId(String optionValueId) {
        this.optionValueId = optionValueId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSubtract(String subtract) {
        this.subtract = subtract;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setPricePrefix(String pricePrefix) {
        this.pricePrefix = pricePrefix;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setPointsPrefix(String pointsPrefix) {
        this.pointsPrefix = pointsPrefix;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeightPrefix(String weightPrefix) {
        this.weightPrefix = weightPrefix;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }
}
