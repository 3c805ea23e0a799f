/*
 * Plain mutable record for one listing entry, covering merchant and company details, pricing,
 * ratings, dimensions, dates and claim data, all held as strings plus a list of item strings.
 * Values are filled in through setters and read back through getters; nothing is validated, parsed
 * or defaulted, so any field never set stays null and its getter returns null.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class ListingItem {
    /**
     * Fields are package-private, so classes in this package can read or write them directly
     * without going through the accessors.
     */
    String imageUrl;
    String title;
    String locationName;
    String description;
    String status;
    String merchantCode;
    String token;
    String type;
    String logoUrl;
    String role;
    String userName;
    String companyId;
    String companyName;
    String phone;
    String email;
    String level;
    String points;
    String year;
    String extra;
    String openCartUrl;
    String website;
    String category;
    String address;
    String postcode;
    String state;
    /**
     * Numeric-looking values such as price, points, rating and balance are kept as text, so
     * callers must parse them before doing any arithmetic.
     */
    String price;
    String orderId;
    String rating;
    String ratingCount;
    String balance;
    String version;
    String createdAt;
    String zone;
    String weight;
    String width;
    String reviewText;
    String zipCode;
    String startDate;
    /**
     * The list is stored and returned by reference: setItems keeps the caller's list and getItems
     * hands back that same list, so changes made by either side are shared.
     */
    ArrayList<String> items;

    /**
     * Several fields, for example description, merchantCode and level, have only a setter among
     * these accessors; reading them needs direct field access from this package.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getLocationName() {
        return this.locationName;
    }
    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getStatus() {
        return this.status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
    public String getRole() {
        return this.role;
    }
    public void setRole(String role) {
        this.role = role;
    }
    public String getUserName() {
        return this.userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getCompanyId() {
        return this.companyId;
    }
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    public String getCompanyName() {
        return this.companyName;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getEmail() {
        return this.email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setLevel(String level) {
        this.level = level;
    }
    public void setPoints(String points) {
        this.points = points;
    }
    public void setYear(String year) {
        this.year = year;
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }
    public void setOpenCartUrl(String openCartUrl) {
        this.openCartUrl = openCartUrl;
    }
    public void setWebsite(String website) {
        this.website = website;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
    public void setState(String state) {
        this.state = state;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public void setRating(String rating) {
        this.rating = rating;
    }
    public void setRatingCount(String ratingCount) {
        this.ratingCount = ratingCount;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
    public String getVersion() {
        return this.version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
    public void setZone(String zone) {
        this.zone = zone;
    }
    public String getWeight() {
        return this.weight;
    }
    public void setWeight(String weight) {
        this.weight = weight;
    }
    public String getWidth() {
        return this.width;
    }
    public void setWidth(String width) {
        this.width = width;
    }
    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    public ArrayList<String> getItems() {
        return this.items;
    }
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Writes the same field as setPrice, so whichever is called last wins: setPrice with 12.00
     * followed by setPriceText with 12.00 each leaves getPrice returning 12.00 each.
     */
    public void setPriceText(String priceText) {
        price = priceText;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getToken() {
        return token;
    }

    /**
     * Stored as given; nothing checks that it is in a date format or falls after startDate.
     */
    String endDate;

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Claim hotel ids are kept as one string rather than a list, so any splitting is left to the
     * reader; this field and the claim point amount below have setters only.
     */
    String claimHotelIds;

    public void setClaimHotelIds(String claimHotelIds) {
        this.claimHotelIds = claimHotelIds;
    }

    String claimCompanyPointAmount;

    public void setClaimCompanyPointAmount(String claimCompanyPointAmount) {
        this.claimCompanyPointAmount = claimCompanyPointAmount;
    }
}
