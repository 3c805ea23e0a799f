/*
 * Mutable record for one choosable option: label, value, code and a selection flag. getId returns
 * the same code as getCode, and setAvailable writes the same flag as setSelected, so isSelected
 * reflects whichever of the two was called last.
 */
package com.albeto.app.screens;

public class OptionItem {
    String label, value, code;
    boolean selected;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return code;
    }

    public void setAvailable(boolean available) {
        selected = available;
    }
}
