/*
 * Holds one string that serves as both label and date: the date accessors read and write the same
 * field as the label accessors.
 */
package com.albeto.app.screens;

public class LabelHolder {
    String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Setting a date replaces the label, and vice versa.
     */
    public void setDate(String date) {
        label = date;
    }

    public String getDate() {
        return label;
    }
}
