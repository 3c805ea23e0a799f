/*
 * Plain data holder for a selectable entry: a label, a code, a selected flag and a list of
 * CommentData options. Each field is read and written through its own getter and setter with no
 * checks.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class SelectableOption {
    String label, code;
    /**
     * Defaults to false until setSelected is called.
     */
    boolean selected;
    ArrayList<CommentData> options;

    public String getCode() {
        return this.code;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public String getLabel() {
        return this.label;
    }

    public boolean isSelected() {
        return this.selected;
    }
    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<CommentData> getOptions() {
        return this.options;
    }
    public void setOptions(ArrayList<CommentData> options) {
        this.options = options;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
