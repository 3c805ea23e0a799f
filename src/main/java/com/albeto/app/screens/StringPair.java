/*
 * Mutable pair of a label and a value string with plain getters and setters. Both fields stay null
 * until they are set.
 */
package com.albeto.app.screens;

public class StringPair {

    String label;
    String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
