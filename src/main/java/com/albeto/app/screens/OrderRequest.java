/*
 * Plain data holder that collects an order's customer details, payment and voucher data, money
 * totals, seller details, booking slot and cart items for other code to read. The fields are
 * package-private and have no getters, so readers must be in the same package. Every setter simply
 * overwrites its field, with no validation or formatting. Amounts are kept as the strings the
 * caller passes, so no totals are computed or checked here.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

/**
 * Holds the fields of an order, set through setters only. Strings and items start null and
 * orderType and totalItems start 0 until set.
 */
public class OrderRequest {
    /**
     * The meaning of orderType is set by callers; nothing here limits its range.
     */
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
    int totalItems;
    String currency;
    /**
     * The money fields are strings. A subtotal of "12.50" is stored exactly as given, and no
     * arithmetic keeps subTotal, totalDiscount, deliveryFee and totalAmount consistent with each
     * other.
     */
    String subTotal;
    String totalItemPrice;
    String totalDiscount;
    String deliveryFee;
    String totalAmount;
    String sellerId;
    String sellerName;
    String sellerEmail;
    String sellerPhone;
    String bookingDate;
    String bookingTime;
    /**
     * items holds the list reference passed in, so later changes the caller makes to that list are
     * visible through this field.
     */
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
     * setItems, setCartItems and setCart all write the same items field, so whichever is called
     * last wins.
     */
    public void setItems(ArrayList<CartItem> items) {
        this.items = items;
    }

    /**
     * totalItems is stored separately and is not derived from items.size(), so the two can differ
     * if callers set them independently.
     */
    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public void setTotalItemPrice(String totalItemPrice) {
        this.totalItemPrice = totalItemPrice;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerEmail(String sellerEmail) {
        this.sellerEmail = sellerEmail;
    }

    public void setSellerPhone(String sellerPhone) {
        this.sellerPhone = sellerPhone;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    public void setCartItems(ArrayList<CartItem> cartItems) {
        items = cartItems;
    }

    public void setCart(ArrayList<CartItem> cart) {
        items = cart;
    }
}
