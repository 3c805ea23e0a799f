/*
 * Plain mutable pair of a title and a description. Both fields stay null until their setters run,
 * and the getters return them unchanged.
 */
package com.albeto.app.screens;

public class TitleDescriptionHolder {

    String title, description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
