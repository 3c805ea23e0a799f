/*
 * Plain holder for a comment's name, id and description, plus a selected flag; each field starts
 * null, or false for selected, until its setter is called, and no setter checks its value.
 */
package com.albeto.app.screens;

public class CommentData {
    String name;
    String id;
    String description;
    boolean selected;

    public String getName() {
        return name;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setDescription(String description){
        this.description = description;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }
}
