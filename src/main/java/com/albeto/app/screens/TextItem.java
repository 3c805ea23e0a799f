/*
 * Plain holder for five text fields, each with a getter and setter; no value is checked, so any
 * field stays null until it is set and holds exactly what was last passed in.
 */
package com.albeto.app.screens;

public class TextItem{
    String title;
    String note;
    String subtitle;
    String detail;
    String label;

    public String getTitle() {
        return this.title;
    }

    public String getLabel() {
        return this.label;
    }

    public String getNote() {
        return this.note;
    }
    public String getSubtitle() {
        return this.subtitle;
    }

    public String getDetail() {
        return this.detail;
    }
    public void setTitle(String title) {
        this.title =title;
    }
    public void setLabel(String label){this.label=label;}
    public void setNote(String note) {
        this.note =note;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle=subtitle;
    }

    public void setDetail(String detail){this.detail=detail;}
}
