/*
 * Holder of four strings. The date, priority and days-left accessors reuse the same four fields:
 * setDateStart/getStartDate use title, setDateEnd/getEndDate use subtitle, and
 * setPriority/getDaysLeft use description.
 */
package com.albeto.app.screens;

public class ProductDetails{

    String title;
    String subtitle;
    String price;
    String description;

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public void setDateEnd(String dateEnd) {
        subtitle = dateEnd;
    }

    public String getEndDate() {
        return subtitle;
    }

    /**
     * Writes the same field as setTitle, so whichever of the two runs last wins.
     */
    public void setDateStart(String dateStart) {
        title = dateStart;
    }

    public String getStartDate() {
        return title;
    }

    public void setPriority(String priority) {
        // Shares its field with setDescription, so getDaysLeft returns whatever was stored last by
        // either setter.
        description = priority;
    }

    public String getDaysLeft() {
        return description;
    }
}
