/*
 * Mutable holder for a product or a product option, in which several differently named setters and
 * getters share the same few fields.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class ProductInfo2 {
    String code;
    String currency;
    String description;
    String label;
    String price;
    ArrayList<ProductItem> options;
    String type;
    String url;
    String value;

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCode() {
        return this.code;
    }

    public String getPrice() {
        return this.price;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getDescription() {
        return this.description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<ProductItem> getOptions() {
        return this.options;
    }

    public String getValue() {
        return this.value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOptions(ArrayList<ProductItem> options) {
        this.options = options;
    }

    /**
     * Option type and option kind both write currency, so whichever is called last wins.
     */
    public void setOptionType(String optionType) {
        currency = optionType;
    }

    public void setOptionKind(String optionKind) {
        currency = optionKind;
    }

    /**
     * Returns currency, which holds the last option type or kind, while the value passed to
     * setType is stored in type and is not returned by any getter in this class.
     */
    public String getType() {
        return currency;
    }

    /**
     * Product option id is stored in code, so getCode and getProductOptionId return the same
     * value.
     */
    public void setProductOptionId(String productOptionId) {
        code = productOptionId;
    }

    public String getProductOptionId() {
        return code;
    }

    /**
     * Option id is stored in label, the same field that setLabel writes.
     */
    public void setOptionId(String optionId) {
        label = optionId;
    }

    /**
     * Name is stored in value, so getValue returns it and setValue overwrites it.
     */
    public void setName(String name) {
        value = name;
    }

    /**
     * The required flag is kept as a string in price, so getPrice returns it.
     */
    public void setRequired(String required) {
        price = required;
    }

    /**
     * Option values share the options list with setOptions and getOptions.
     */
    public void setOptionValues(ArrayList<ProductItem> optionValues) {
        options = optionValues;
    }

    public ArrayList<ProductItem> getOptionValues() {
        return options;
    }

    /**
     * Input text is stored in description and is returned by getDescription.
     */
    public void setInputText(String inputText) {
        description = inputText;
    }
}
