/*
 * Plain holder for a filter category's id, name and selected flag, read and written through
 * getters and setters.
 */
package com.albeto.app.screens;

/**
 * A voucher category offered as a filter; selected when the user has picked it.
 */
public class CategoryFilter {
    String id;
    String name;
    boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * setCategoryId and getCategoryId are second names for the id field, so both pairs of id
     * accessors read and write the same value.
     */
    public void setCategoryId(String categoryId) {
        id = categoryId;
    }

    public String getCategoryId() {
        return id;
    }

    /**
     * setChecked and isChecked work on the same selected flag as setSelected and isSelected.
     */
    public void setChecked(boolean checked) {
        selected = checked;
    }

    public boolean isChecked() {
        return selected;
    }
}
