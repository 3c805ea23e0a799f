/*
 * Mutable record used by several list screens, with plain fields and accessors that do no
 * validation or copying. Many setters with different names write the same field, so one instance
 * can carry booking, listing, voucher or company data. For aliased fields the last setter called
 * wins, whichever name it has. Unset fields keep Java defaults: null for strings and lists, 0 for
 * numbers, false for booleans.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class ListingModel {
    /**
     * Also written by setMinNight and setMinNights, so it may hold a minimum night count rather
     * than a number of adults.
     */
    int adultCount;
    /**
     * Also written by setMaxNight and setMaxNights, so it may hold a maximum night count.
     */
    int childCount;
    int infantCount;
    String roomType;
    String paymentMethod;
    String title;
    /**
     * Shared with setVoucherName, setName and getName; any of those overwrites the value set by
     * setLabel.
     */
    String label;
    /**
     * Stored as given; the record does not check it for format or uniqueness.
     */
    String code;
    String contactName;
    String notes;
    double discount;
    /**
     * Also filled by setYear and setVoucherDescription, so getDescription returns whichever of the
     * three was called last.
     */
    String description;
    String currency;
    /**
     * Also set by setVoucherStatus and read back by getTypeShow.
     */
    String status;
    /**
     * Both dates are held as strings in whatever format the caller supplies; nothing here parses
     * or orders them.
     */
    String startDate;
    String endDate;
    int roomCount;
    int nightCount;
    /**
     * Also written by setDay and setRedeemDays and read by getRedeemDays.
     */
    int guestCount;
    int nightsStayed;
    String bookingId;
    String reference;
    /**
     * Only settable here; no accessor in this class returns it.
     */
    double totalAmount;
    /**
     * Also written by setAvailableType.
     */
    String promoCode;
    /**
     * Holds whichever list was stored last, from setRoomList or setPromos. The list is kept by
     * reference, so later changes by the caller show through.
     */
    ArrayList<OrderItemInfo> roomList;
    /**
     * Only booleans with both a setter and a reader in this class can be read back.
     */
    boolean favorite;
    String email;
    /**
     * setDateTo also writes this field, so getPhone can return a date string.
     */
    String phone;
    String userName;
    /**
     * Shared with setValidityType and setValidateType.
     */
    String address;
    String city;
    /**
     * Also filled by setType and setVoucherType, so getCategory returns whichever was set last.
     */
    String category;
    /**
     * setMonth also writes this field, read back through getVenueName.
     */
    String venueName;
    boolean promoted;
    /**
     * setOwner also writes this flag, so isActive reflects the owner value when that setter was
     * called last.
     */
    boolean active;
    boolean refundable;
    /**
     * Backs isSelected and setSelected, and is a separate field from promoted, which setPromoted
     * writes. Selecting an item never changes promoted.
     */
    boolean isPromoted;
    /**
     * Shared with setShareable and isShareable, so a shareable flag and a verified flag cannot
     * both be held.
     */
    boolean verified;
    /**
     * Returned by getVoucherId as well as getImageUrl.
     */
    String imageUrl;
    String thumbnailUrl;
    String iconUrl;
    /**
     * Written by setTags, setImageUrls and setFeaturedImages, and read by getTags and
     * getImageUrls. The list is stored by reference, not copied.
     */
    ArrayList<String> tags;
    /**
     * setCompanyName and setIssuerName also store here, and getCompanyName and getIssuedBy read it
     * back.
     */
    String language;
    String sortOrder;
    /**
     * Also holds a logo URL through setLogoUrl and setIssuerLogoUrl, returned by getLogoUrl.
     */
    String notificationText;
    /**
     * Reused by getVoucherReceiveId, which returns this field.
     */
    String tripTitle;
    /**
     * Shared with setOptionDateFrom and setAvailableFrom.
     */
    String serviceFee;
    String cancelPolicy;
    /**
     * Shared with setOptionDateTo and setAvailableTo, and read back through getTaxLabel.
     */
    String taxLabel;
    String hotelCode;
    /**
     * Also holds a total through setTotal and is returned by getTotal and getVendorCount.
     */
    int pageIndex;
    /**
     * Also written by setLimit and setRedeemLimit and read by getRedeemLimit.
     */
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

    /**
     * Reads isPromoted, the selection flag, not the promoted field.
     */
    public boolean isSelected() {
        return isPromoted;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setSelected(boolean selected) {
        isPromoted = selected;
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
        return status;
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

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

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

    public void setNightCount(int nightCount) {
        this.nightCount = nightCount;
    }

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

    public void setRoomList(ArrayList<OrderItemInfo> roomList) {
        this.roomList = roomList;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Replaces the same list reference that setTags and setFeaturedImages use.
     */
    public void setImageUrls(ArrayList<String> imageUrls) {
        tags = imageUrls;
    }

    public void setFeaturedImages(ArrayList<String> featuredImages) {
        tags = featuredImages;
    }

    public ArrayList<String> getImageUrls() {
        return tags;
    }

    /**
     * Writes notificationText, replacing any notification text set earlier.
     */
    public void setLogoUrl(String logoUrl) {
        notificationText = logoUrl;
    }

    public void setIssuerLogoUrl(String issuerLogoUrl) {
        notificationText = issuerLogoUrl;
    }

    public String getLogoUrl() {
        return notificationText;
    }

    public void setType(String type) {
        category = type;
    }

    public void setVoucherType(String voucherType) {
        category = voucherType;
    }

    /**
     * Writes the label field, so a voucher name and a label cannot coexist.
     */
    public void setVoucherName(String voucherName) {
        label = voucherName;
    }

    public void setName(String name) {
        label = name;
    }

    public String getName() {
        return label;
    }

    /**
     * Writes the language field, replacing any language code stored earlier.
     */
    public void setCompanyName(String companyName) {
        language = companyName;
    }

    public void setIssuerName(String issuerName) {
        language = issuerName;
    }

    public String getCompanyName() {
        return language;
    }

    public String getIssuedBy() {
        return language;
    }

    public void setValidityType(String validityType) {
        address = validityType;
    }

    public void setValidateType(String validateType) {
        address = validateType;
    }

    /**
     * Writes the phone field.
     */
    public void setDateTo(String dateTo) {
        phone = dateTo;
    }

    public void setAvailableType(String availableType) {
        promoCode = availableType;
    }

    public void setMonth(String month) {
        venueName = month;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setYear(String year) {
        description = year;
    }

    public void setVoucherDescription(String voucherDescription) {
        description = voucherDescription;
    }

    public void setOptionDateFrom(String optionDateFrom) {
        serviceFee = optionDateFrom;
    }

    public void setAvailableFrom(String availableFrom) {
        serviceFee = availableFrom;
    }

    public void setOptionDateTo(String optionDateTo) {
        taxLabel = optionDateTo;
    }

    public void setAvailableTo(String availableTo) {
        taxLabel = availableTo;
    }

    public String getTaxLabel() {
        return taxLabel;
    }

    public void setVoucherStatus(String voucherStatus) {
        status = voucherStatus;
    }

    public String getTypeShow() {
        return status;
    }

    public void setShareable(boolean shareable) {
        verified = shareable;
    }

    public boolean isShareable() {
        return verified;
    }

    public void setOwner(boolean owner) {
        active = owner;
    }

    public String getVoucherReceiveId() {
        return title;
    }

    public String getVoucherId() {
        return imageUrl;
    }

    /**
     * Overwrites pageIndex, so the total and the page index cannot both be held.
     */
    public void setTotal(int total) {
        pageIndex = total;
    }

    public int getTotal() {
        return pageIndex;
    }

    public int getVendorCount() {
        return pageIndex;
    }

    public void setLimit(int limit) {
        pageSize = limit;
    }

    public void setRedeemLimit(int redeemLimit) {
        pageSize = redeemLimit;
    }

    public int getRedeemLimit() {
        return pageSize;
    }

    public void setDay(int day) {
        guestCount = day;
    }

    public void setRedeemDays(int redeemDays) {
        guestCount = redeemDays;
    }

    public int getRedeemDays() {
        return guestCount;
    }

    /**
     * Both spellings write adultCount.
     */
    public void setMinNight(int minNight) {
        adultCount = minNight;
    }

    public void setMinNights(int minNights) {
        adultCount = minNights;
    }

    public void setMaxNight(int maxNight) {
        childCount = maxNight;
    }

    public void setMaxNights(int maxNights) {
        childCount = maxNights;
    }

    /**
     * Replaces roomList with the promo list reference.
     */
    public void setPromos(ArrayList<OrderItemInfo> promos) {
        roomList = promos;
    }

    /**
     * Separate storage with its own accessor pair; it does not share a field with language or
     * getCompanyName.
     */
    String companyId;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyId() {
        return companyId;
    }

    /**
     * Separate field, unrelated to startDate and to the dateTo value stored in phone.
     */
    String dateFrom;

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    String dateGiven;

    public void setDateGiven(String dateGiven) {
        this.dateGiven = dateGiven;
    }

    /**
     * Written by both setHalal and setHalalStatus.
     */
    String halal;

    public void setHalal(String halal) {
        this.halal = halal;
    }

    public void setHalalStatus(String halalStatus) {
        halal = halalStatus;
    }

    boolean shared;

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    boolean redeemedByOwner;

    public void setRedeemedByOwner(boolean redeemedByOwner) {
        this.redeemedByOwner = redeemedByOwner;
    }

    boolean member;

    public void setMember(boolean member) {
        this.member = member;
    }

    public boolean isMember() {
        return member;
    }

    /**
     * setTerms, setTermsUse and setTerm all write this one field.
     */
    String terms;

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setTermsUse(String termsUse) {
        terms = termsUse;
    }

    public void setTerm(String term) {
        terms = term;
    }

    int totalRedeem;

    public void setTotalRedeem(int totalRedeem) {
        this.totalRedeem = totalRedeem;
    }

    /**
     * Written by both setDayLeft and setDaysLeft.
     */
    int dayLeft;

    public void setDayLeft(int dayLeft) {
        this.dayLeft = dayLeft;
    }

    public void setDaysLeft(int daysLeft) {
        dayLeft = daysLeft;
    }

    String reductionType;

    public void setReductionType(String reductionType) {
        this.reductionType = reductionType;
    }

    /**
     * Held as a double, independent of discount and of the reductionType string.
     */
    double reduction;

    public void setReduction(double reduction) {
        this.reduction = reduction;
    }

    String shareUrl;

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    String voucherTypeName;

    public void setVoucherTypeName(String voucherTypeName) {
        this.voucherTypeName = voucherTypeName;
    }
}
