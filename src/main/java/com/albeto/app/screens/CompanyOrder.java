/*
 * Holds one order's data as a Serializable object. Customer, shipping and payment details are
 * strings, money amounts are doubles, and there are lists of OrderItem entries and ProductItem3
 * options. Most fields can only be written; getters exist only for name, sku, subtotal, items,
 * options, time and storeName. Several setters write the same field under a second name, so
 * whichever of a pair is called last decides the stored value. For example, setShippingCity and
 * setCity both fill city.
 */
package com.albeto.app.screens;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so OrderItem and ProductItem3 must also be Serializable, or writing an order with
 * non-empty lists throws NotSerializableException.
 */
public class CompanyOrder implements Serializable {

    /**
     * price is text, unlike the double amounts further down, and nothing in this class converts
     * between the two.
     */
    String title;
    String price;
    String address;
    String phone;
    String imgUrl;
    String country;
    String currencyCode;
    String region;
    String note;
    String description;
    /**
     * Also written by setCompanyName.
     */
    String storeName;
    String currencySymbol;
    String category;
    String brand;
    String size;
    String color;
    String sku;
    String name;
    String zip;
    String city;
    String email;
    String status;
    int quantity;
    /**
     * Amounts are binary doubles, so sums such as 0.1 + 0.2 come out as 0.30000000000000004. Round
     * them before display or comparison.
     */
    double total;
    double tax;
    double shipping;
    double subtotal;
    double weight;

    /**
     * date and time are free-form strings. updatedAt is a separate long that setTimestamp also
     * writes.
     */
    String date;
    String time;
    long updatedAt;
    String owner;
    String photoUrl;
    int count;

    /**
     * Both lists start empty, so getItems and getOptions return a non-null list unless a setter
     * has stored null.
     */
    ArrayList<OrderItem> items = new ArrayList<>();
    ArrayList<ProductItem3> options = new ArrayList<>();

    public CompanyOrder() {
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setShipping(double shipping) {
        this.shipping = shipping;
    }


    public String getName() {
        return name;
    }


    public String getSku() {
        return sku;
    }

    public double getSubtotal() {
        return subtotal;
    }


    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setNote(String note) {
        this.note = note;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }


    public void setImageUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setColor(String color) {
        this.color = color;
    }


    public void setSku(String sku) {
        this.sku = sku;
    }


    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here.
     * setShippingOptions writes this same field.
     */
    public void setOptions(ArrayList<ProductItem3> options) {
        this.options = options;
    }

    /**
     * Returns the live list, so adding to it changes this order.
     */
    public ArrayList<OrderItem> getItems() {
        return items;
    }

    public ArrayList<ProductItem3> getOptions() {
        return options;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Keeps the caller's list reference, as setOptions does.
     */
    public void setItems(ArrayList<OrderItem> items) {
        this.items = items;
    }


    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setCompanyName(String companyName) {
        storeName = companyName;
    }

    public void setCompanyLogo(String companyLogo) {
        time = companyLogo;
    }

    /**
     * Writes the same field as setUpdatedAt.
     */
    public void setTimestamp(long timestamp) {
        updatedAt = timestamp;
    }

    /**
     * Writes shipping, the same field that setShipping fills.
     */
    public void setShippingCost(double shippingCost) {
        shipping = shippingCost;
    }

    /**
     * Writes tax, the same field that setTax fills.
     */
    public void setTaxSubtotal(double taxSubtotal) {
        tax = taxSubtotal;
    }

    public void setShippingOptions(ArrayList<ProductItem3> shippingOptions) {
        options = shippingOptions;
    }

    /**
     * The setShipping* address setters below share address, city, region, country and zip with the
     * plain setters. An order therefore holds one address, not separate shipping and other copies.
     */
    public void setShippingAddress(String shippingAddress) {
        address = shippingAddress;
    }

    public void setShippingCity(String shippingCity) {
        city = shippingCity;
    }

    public void setShippingStateName(String shippingStateName) {
        region = shippingStateName;
    }

    public void setShippingCountryName(String shippingCountryName) {
        country = shippingCountryName;
    }

    public void setShippingZipCode(String shippingZipCode) {
        zip = shippingZipCode;
    }

    /**
     * Writes description, which setDescription also fills.
     */
    public void setPaymentDescription(String paymentDescription) {
        description = paymentDescription;
    }

    String companyId;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    String firstName;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    String lastName;

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    String profileId;

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    /**
     * The state and country codes have fields of their own, while the matching names go into
     * region and country through setShippingStateName and setShippingCountryName.
     */
    String shippingStateCode;

    public void setShippingStateCode(String shippingStateCode) {
        this.shippingStateCode = shippingStateCode;
    }

    String shippingCountryCode;

    public void setShippingCountryCode(String shippingCountryCode) {
        this.shippingCountryCode = shippingCountryCode;
    }

    String shippingPhone;

    public void setShippingPhone(String shippingPhone) {
        this.shippingPhone = shippingPhone;
    }

    /**
     * Shipping name and phone are stored apart from name and phone.
     */
    String shippingFirstName;

    public void setShippingFirstName(String shippingFirstName) {
        this.shippingFirstName = shippingFirstName;
    }

    String shippingLastName;

    public void setShippingLastName(String shippingLastName) {
        this.shippingLastName = shippingLastName;
    }

    String paymentId;

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    String paymentName;

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    String paymentCompanyId;

    public void setPaymentCompanyId(String paymentCompanyId) {
        this.paymentCompanyId = paymentCompanyId;
    }

    String paymentIconPath;

    public void setPaymentIconPath(String paymentIconPath) {
        this.paymentIconPath = paymentIconPath;
    }

    String paymentIconAlt;

    public void setPaymentIconAlt(String paymentIconAlt) {
        this.paymentIconAlt = paymentIconAlt;
    }

    /**
     * Payment icon size as whole numbers, kept next to the icon's path and alt text.
     */
    int paymentIconWidth;

    public void setPaymentIconWidth(int paymentIconWidth) {
        this.paymentIconWidth = paymentIconWidth;
    }

    int paymentIconHeight;

    public void setPaymentIconHeight(int paymentIconHeight) {
        this.paymentIconHeight = paymentIconHeight;
    }

    double subtotalDiscount;

    public void setSubtotalDiscount(double subtotalDiscount) {
        this.subtotalDiscount = subtotalDiscount;
    }
}
