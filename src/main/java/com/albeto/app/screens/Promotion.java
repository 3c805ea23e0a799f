/*
 * Value holder for a promotion with a getter and setter for each field. Several extra setters and
 * getters are aliases that read or write the same fields under other names.
 */
package com.albeto.app.screens;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so it can be passed whole in an Intent or Bundle. Every field, including the ItemInfo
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
    ArrayList<ItemInfo> bonuses;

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

    public ArrayList<ItemInfo> getBonuses() {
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

    /**
     * The list is stored by reference, so later changes to it show through getBonuses.
     */
    public void setBonuses(ArrayList<ItemInfo> bonuses) {
        this.bonuses = bonuses;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * setCouponCode and setCode both write promoCode and getCouponCode reads it, so whichever of
     * setPromoCode, setCouponCode or setCode ran last decides the code.
     */
    public void setCouponCode(String couponCode) {
        promoCode = couponCode;
    }

    public void setCode(String code) {
        promoCode = code;
    }

    public String getCouponCode() {
        return promoCode;
    }

    /**
     * setPromotionId and setId both store into title, so getTitle returns whichever of these or
     * setTitle ran last.
     */
    public void setPromotionId(String promotionId) {
        title = promotionId;
    }

    public void setId(String id) {
        title = id;
    }

    /**
     * setToDate and getToDate alias endDate, and setFromDate and getFromDate alias startDate;
     * nothing checks that the start comes before the end.
     */
    public void setToDate(long toDate) {
        endDate = toDate;
    }

    public long getToDate() {
        return endDate;
    }

    public void setFromDate(long fromDate) {
        startDate = fromDate;
    }

    public long getFromDate() {
        return startDate;
    }

    /**
     * The voucher receive id is stored in url, so getUrl returns it afterwards.
     */
    public void setVoucherReceiveId(String voucherReceiveId) {
        url = voucherReceiveId;
    }

    /**
     * setVoucher writes active, so isActive then reports the voucher flag.
     */
    public void setVoucher(boolean voucher) {
        active = voucher;
    }
}
