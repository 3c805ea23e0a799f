/*
 * Holds one order's values as strings, plus three lists: product lines, options and extras.
 * Besides the matching setters and getters, a second set of accessors with unrelated names reads
 * and writes the same fields; for example, setDescription fills date and getImage returns time.
 * Whichever setter runs last on a shared field wins, so mixing the two sets on one object
 * overwrites values. Lists are kept as the very objects passed in, so later changes to them show
 * through the getters.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class OrderData {

    String reference;
    String title;
    String customerName;
    String phone;
    String remark;
    String note;
    String location;
    String status;
    String date;
    String time;
    String amount;
    String total;
    String currency;
    String orderId;
    String statusText;
    ArrayList<ProductInfo2> productLines;
    ArrayList<LabelHolder> options;
    ArrayList<ProductDetails> extras;

    public void setOptions(ArrayList<LabelHolder> options)  {
        this.options = options;
    }

    public void setProductLines(ArrayList<ProductInfo2> productLines)  {
        this.productLines = productLines;
    }

    public void setExtras(ArrayList<ProductDetails> extras)  {
        this.extras = extras;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getCurrency() {
        return currency;
    }

    public String getReference() {
        return reference;
    }

    public ArrayList<LabelHolder> getOptions() {
        return options;
    }

    public ArrayList<ProductInfo2> getProductLines() {
        return productLines;
    }

    public ArrayList<ProductDetails> getExtras() {
        return extras;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTotal() {
        return total;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Writes orderId, the same field that setOrderId sets and getOrderId returns.
     */
    public void setProductId(String productId) {
        orderId = productId;
    }

    /**
     * Alias for customerName; getName below and getCustomerName return the same value.
     */
    public void setName(String name) {
        customerName = name;
    }

    public String getName() {
        return customerName;
    }

    /**
     * Stores into date, so getDate returns this value afterwards.
     */
    public void setDescription(String description) {
        date = description;
    }

    /**
     * Stores into time, which getTime, getImage and getModelTime all return.
     */
    public void setFeaturedImage(String featuredImage) {
        time = featuredImage;
    }

    public String getImage() {
        return time;
    }

    public String getModelTime() {
        return time;
    }

    /**
     * Stores into status; a later setStatus call replaces it, and the reverse.
     */
    public void setDelivery(String delivery) {
        status = delivery;
    }

    /**
     * Stores into amount, read back by getAmount.
     */
    public void setPickup(String pickup) {
        amount = pickup;
    }

    /**
     * Stores into location; getPrice and getLocation both return it.
     */
    public void setOriginalPrice(String originalPrice) {
        location = originalPrice;
    }

    public String getPrice() {
        return location;
    }

    /**
     * Stores into phone, read back by getPhone.
     */
    public void setSchedulePlanId(String schedulePlanId) {
        phone = schedulePlanId;
    }

    /**
     * Stores into note, the same field setNote writes.
     */
    public void setStoreCategoryId(String storeCategoryId) {
        note = storeCategoryId;
    }

    /**
     * Stores into total, read back by getTotal.
     */
    public void setReleasePeriod(String releasePeriod) {
        total = releasePeriod;
    }

    /**
     * Replaces the options list, the same field setOptions sets and getOptions returns.
     */
    public void setPreOrderDates(ArrayList<LabelHolder> preOrderDates) {
        options = preOrderDates;
    }

    /**
     * Stores into reference, read back by getReference.
     */
    public void setPreOrderMessage(String preOrderMessage) {
        reference = preOrderMessage;
    }

    /**
     * Stores into title, read back by getTitle.
     */
    public void setCalendar(String calendar) {
        title = calendar;
    }

    /**
     * Replaces the extras list that setExtras sets and getExtras returns.
     */
    public void setSpecialPrices(ArrayList<ProductDetails> specialPrices) {
        extras = specialPrices;
    }

    /**
     * Stores into currency, read back by getCurrency.
     */
    public void setAvailability(String availability) {
        currency = availability;
    }
}
