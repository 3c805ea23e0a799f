package com.albeto.app.screens;

/**
 * This is a plain mutable pair. Both fields are null until set.
 */
public class LabelValueHolder {
    String label;
    String value;
    public String getLabel() {
        return label;
    }
    public String getValue() {
        return value;
    }
    public void setLabel(String label_) {
        label = label_;
    }
    public void setValue(String value_) {
        value = value_;
    }
}
