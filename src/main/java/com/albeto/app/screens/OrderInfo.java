package com.albeto.app.screens;

/**
 * Plain order data holder with package-private fields. Some fields, such as status, customer and
 * zip, have only setters. verified and active default to false until set. No setter validates its
 * input, and null is stored as given.
 */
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

    public void setCustomer(String str) {
        this.customer = str;
    }

    public String getCity() {
        return this.city;
    }

    public void setAddress(String str) {
        this.address = str;
    }

    public void setOrderId(String str) {
        this.orderId = str;
    }

    public void setEmail(String str) {
        this.email = str;
    }

    public void setNote(String str) {
        this.note = str;
    }

    public void setPhone(String str) {
        this.phone = str;
    }

    public void setState(String str) {
        this.state = str;
    }

    public void setCity(String str) {
        this.city = str;
    }

    public void setCountry(String str) {
        this.country = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setZip(String str) {
        this.zip = str;
    }

    public boolean isVerified() {
        return this.verified;
    }

    public void setActive(boolean z) {
        this.active = z;
    }

    public void setVerified(boolean z) {
        this.verified = z;
    }

    public void setId(String id) {
        orderId = id;
    }

    public String getId() {
        return orderId;
    }

    public void setBankAccountId(String bankAccountId) {
        orderId = bankAccountId;
    }

    public void setCustomerId(String customerId) {
        email = customerId;
    }

    public void setBank(String bank) {
        status = bank;
    }

    public void setBankName(String bankName) {
        this.token = bankName;
    }

    public void setCountryName(String countryName) {
        address = countryName;
    }

    public void setAccountNo(String accountNo) {
        title = accountNo;
    }

    public String getAccountNo() {
        return title;
    }

    public void setFullName(String fullName) {
        city = fullName;
    }

    public String getFullName() {
        return city;
    }
}
