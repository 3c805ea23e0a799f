package com.albeto.app.screens;

import java.util.ArrayList;

/**
 * Plain data holder with no checks: any field may be null, zero or negative. Unset booleans are
 * false and numbers are 0 or 0.0. No value is derived from another.
 */
public class ListingModel {
    int adultCount;
    int childCount;
    int infantCount;
    String roomType;
    String paymentMethod;
    String title;
    String label;
    String code;
    String contactName;
    String notes;
    double discount;
    String description;
    String currency;
    String status;
    String startDate;
    String endDate;
    int roomCount;
    int nightCount;
    int guestCount;
    int nightsStayed;
    String bookingId;
    String reference;
    double totalAmount;
    String promoCode;
    ArrayList<OrderItemInfo> roomList;
    boolean favorite;
    String email;
    String phone;
    String userName;
    String address;
    String city;
    String category;
    String venueName;
    boolean promoted;
    boolean active;
    boolean refundable;
    boolean selected;
    boolean verified;
    String imageUrl;
    String thumbnailUrl;
    String iconUrl;
    ArrayList<String> tags;
    String language;
    String sortOrder;
    String notificationText;
    String tripTitle;
    String serviceFee;
    String cancelPolicy;
    String taxLabel;
    String hotelCode;
    int pageIndex;
    int pageSize;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public String getLanguage() {
        return language;
    }

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        return userName;
    }

    public String getTripTitle() {
        return tripTitle;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getStatus() {
        return status;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * Stores the caller's list itself, so later changes to it show through getTags.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRefundable(boolean refundable) {
        this.refundable = refundable;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
    }

    public void setInfantCount(int infantCount) {
        this.infantCount = infantCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Returns the stored list, so changing it changes this model.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNightCount() {
        return nightCount;
    }

    public void setTaxLabel(String taxLabel) {
        this.taxLabel = taxLabel;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBookingId() {
        return bookingId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getAdultCount() {
        return adultCount;
    }

    public int getInfantCount() {
        return infantCount;
    }

    public void setCancelPolicy(String cancelPolicy) {
        this.cancelPolicy = cancelPolicy;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public String getLabel() {
        return label;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public String getCategory() {
        return category;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTripTitle(String tripTitle) {
        this.tripTitle = tripTitle;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * discount is stored as given, and no range is checked against totalAmount.
     */
    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Paging values are stored as given; nothing checks that pageSize is positive.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    /**
     * Dates are kept as text and never parsed, so no order between start and end is enforced.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public int getNightsStayed() {
        return nightsStayed;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReference() {
        return reference;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCode() {
        return code;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getDescription() {
        return description;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public String getTitle() {
        return title;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * nightCount is stored as given, not computed from the dates. It is separate from
     * nightsStayed.
     */
    public void setNightCount(int nightCount) {
        this.nightCount = nightCount;
    }

    /**
     * guestCount is independent of the adult, child and infant counts; nothing keeps them summed.
     */
    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setNightsStayed(int nightsStayed) {
        this.nightsStayed = nightsStayed;
    }

    /**
     * Keeps the caller's list as given, with no copy, and accepts null.
     */
    public void setRoomList(ArrayList<OrderItemInfo> roomList) {
        this.roomList = roomList;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Amounts are doubles stored unrounded, while serviceFee is kept as text.
     */
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
