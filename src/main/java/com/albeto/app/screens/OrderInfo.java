/*
 * Plain data holder for an order and its shipping contact, with package-private fields set and
 * read through accessors. Several bank and account setters write into order fields, so pairs of
 * accessors share storage and the last write wins.
 */
package com.albeto.app.screens;

public class OrderInfo {
    String orderId;
    String status;
    String title;
    String country;
    String state;
    String city;
    String token;
    String zip;
    String address;
    boolean verified;
    boolean active;
    String customer;
    String email;
    String phone;
    String note;

    public String getTitle() {
        return this.title;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getCity() {
        return this.city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public boolean isVerified() {
        return this.verified;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * setId, setOrderId and setBankAccountId all write orderId, which getId and getOrderId both
     * return.
     */
    public void setId(String id) {
        orderId = id;
    }

    public String getId() {
        return orderId;
    }

    public void setBankAccountId(String bankAccountId) {
        orderId = bankAccountId;
    }

    /**
     * Writes email, the same field setEmail writes.
     */
    public void setCustomerId(String customerId) {
        email = customerId;
    }

    /**
     * Writes status, the same field setStatus writes.
     */
    public void setBank(String bank) {
        status = bank;
    }

    /**
     * Writes token, so getToken returns the bank name after this call.
     */
    public void setBankName(String bankName) {
        this.token = bankName;
    }

    /**
     * Writes address, the same field setAddress writes.
     */
    public void setCountryName(String countryName) {
        address = countryName;
    }

    /**
     * Shares title with setTitle and getTitle, so setTitle after setAccountNo replaces the account
     * number.
     */
    public void setAccountNo(String accountNo) {
        title = accountNo;
    }

    public String getAccountNo() {
        return title;
    }

    /**
     * Shares city with setCity and getCity; for example, setCity("Paris") makes getFullName return
     * Paris.
     */
    public void setFullName(String fullName) {
        city = fullName;
    }

    public String getFullName() {
        return city;
    }
}
