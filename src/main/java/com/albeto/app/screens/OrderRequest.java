package com.albeto.app.screens;

import java.util.ArrayList;

/**
 * Holds the fields of an order, set through setters only. Strings and items start null and
 * orderType starts 0 until set.
 */
public class OrderRequest {
    int orderType;
    String name;
    String phone;
    String email;
    String address;
    String note;
    String city;
    String postcode;
    String country;
    String payment;
    String reference;
    String voucherCode;
    ArrayList<CartItem> items;

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOrderType(int ordertype) {
        this.orderType = ordertype;
    }

    /**
     * Keeps the given list itself, so later changes to it show in this request.
     */
    public void setItems(ArrayList<CartItem> items) {
        this.items = items;
    }

    public void setTotalItems(int totalItems) {
        orderType = totalItems;
    }

    public void setCurrency(String currency) {
        name = currency;
    }

    public void setSubTotal(String subTotal) {
        phone = subTotal;
    }

    public void setTotalItemPrice(String totalItemPrice) {
        phone = totalItemPrice;
    }

    public void setTotalDiscount(String totalDiscount) {
        email = totalDiscount;
    }

    public void setDeliveryFee(String deliveryFee) {
        address = deliveryFee;
    }

    public void setTotalAmount(String totalAmount) {
        note = totalAmount;
    }

    public void setSellerId(String sellerId) {
        city = sellerId;
    }

    public void setSellerName(String sellerName) {
        postcode = sellerName;
    }

    public void setSellerEmail(String sellerEmail) {
        country = sellerEmail;
    }

    public void setSellerPhone(String sellerPhone) {
        payment = sellerPhone;
    }

    public void setBookingDate(String bookingDate) {
        reference = bookingDate;
    }

    public void setBookingTime(String bookingTime) {
        voucherCode = bookingTime;
    }

    public void setCartItems(ArrayList<CartItem> cartItems) {
        items = cartItems;
    }

    public void setCart(ArrayList<CartItem> cart) {
        items = cart;
    }
}
