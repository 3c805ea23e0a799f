package com.albeto.app.screens;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so it can be passed whole in an Intent or Bundle. Every field, including the Bonus
 * items in bonuses, must serialize. Until their setters are called, the strings and bonuses stay
 * null, the dates stay 0 and active stays false.
 */
public class Promotion implements Serializable {
    String title;
    String promoCode;
    String url;
    boolean active;
    String name;
    String description;
    long startDate;
    long endDate;
    ArrayList<Bonus> bonuses;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getTitle() {
        return title;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public ArrayList<Bonus> getBonuses() {
        return bonuses;
    }

    public String getUrl() {
        return url;
    }

    public boolean isActive() {
        return active;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setBonuses(ArrayList<Bonus> bonuses) {
        this.bonuses = bonuses;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
