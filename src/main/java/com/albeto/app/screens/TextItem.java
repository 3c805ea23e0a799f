package com.albeto.app.screens;

/**
 * Plain holder for five text fields. Every field stays null until set, so getters may return null.
 */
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
    public void setTitle(String x) {
        this.title =x;
    }
    public void setLabel(String x){this.label=x;}
    public void setNote(String x) {
        this.note =x;
    }

    public void setSubtitle(String x) {
        this.subtitle=x;
    }

    public void setDetail(String x){this.detail=x;}
}
