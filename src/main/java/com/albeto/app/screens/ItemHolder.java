/*
 * Plain data holder for a label, value and description string plus a count. Fields are
 * package-private, so same-package code can read count directly; strings that are never set stay
 * null.
 */
package com.albeto.app.screens;

public class ItemHolder {
    String label,value,description;
    int count;

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
