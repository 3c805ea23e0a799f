/*
 * Holds one list entry as plain fields with getters and setters, and no checks on the values. Many
 * fields are shared by two sets of setter names, so one object can carry listing data such as
 * title, price and distance, or address and account data such as profile, zipcode and phone. A
 * value must be read back through the getter of the field it landed in, and a value set through
 * one name replaces one set through the other.
 */
package com.albeto.app.screens;

public class MerchantListing {
    String title;
    String description;
    String address;
    String distance;
    String price;
    String type;
    String rating;
    boolean checked;
    boolean favourite;
    /**
     * Filled by setCode and setLastName; it is returned by getLastName, not by getCode.
     */
    String code;
    String thumbnail;
    String city;
    String searchText;
    String imageUrl;
    String location;
    String id;

    /**
     * Holds the value of setName and setCountryCode, and is what getCode returns.
     */
    String name;

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    String subtitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String newTitle) {
        title = newTitle;
    }

    public void setId(String newId) { id = newId; }

    public void setPrice(String newPrice) {
        price = newPrice;
    }

    public void setRating(String newRating) {
        rating = newRating;
    }

    public String getType() { return type; }

    public void setType(String newType) {
        type = newType;
    }

    public void setAddress(String newAddress) {
        address = newAddress;
    }

    public String getLocation() { return location; }

    public void setLocation(String newLocation) {
        location = newLocation;
    }

    public String getDescription() { return description; }

    public void setDescription(String newDescription) {
        description = newDescription;
    }

    public void setDistance(String newDistance) {
        distance = newDistance;
    }

    public String getCity() { return city; }

    public String getSearchText() { return searchText; }

    public void setImageUrl(String url)
    {
        imageUrl = url;
    }

    public void setSubtitle(String newSubtitle) { subtitle = newSubtitle; }

    public String getId() { return id; }

    public String getPrice() { return price; }

    public String getRating() { return rating; }

    /**
     * Returns the code field (the last name), set through setLastName or setCode.
     */
    public String getLastName() { return code; }

    public void setName(String newName) { name = newName; }

    public String getAddress() { return address; }

    /**
     * Returns the name field (the country code). setName is the only way to change what this
     * getter returns.
     */
    public String getCode() { return name; }

    public void setCode(String newCode) {
        code = newCode;
    }

    public String getThumbnail() { return thumbnail; }

    public void setThumbnail(String newThumbnail) {
        thumbnail = newThumbnail;
    }

    public String getDistance() { return distance; }

    public boolean isChecked() { return checked; }

    public void setCity(String newCity) {
        city = newCity;
    }

    public void setSearchText(String textSearch) {
        searchText = textSearch;
    }

    /**
     * Writes title, so the value is read back with getTitle.
     */
    public void setProfileId(String profileId) {
        title = profileId;
    }

    /**
     * Writes id, so the value is read back with getId.
     */
    public void setProfileName(String profileName) {
        id = profileName;
    }

    /**
     * Writes price, so the value is read back with getPrice.
     */
    public void setShippingAddress(String shippingAddress) {
        price = shippingAddress;
    }

    /**
     * Writes description, so the value is read back with getDescription.
     */
    public void setStateDescription(String stateDescription) {
        description = stateDescription;
    }

    /**
     * Writes thumbnail, so the value is read back with getThumbnail.
     */
    public void setStateCode(String stateCode) {
        thumbnail = stateCode;
    }

    /**
     * Writes type, so the value is read back with getType.
     */
    public void setCountryName(String countryName) {
        type = countryName;
    }

    /**
     * Writes name, which getCode returns.
     */
    public void setCountryCode(String countryCode) {
        name = countryCode;
    }

    /**
     * Writes distance, so the value is read back with getDistance.
     */
    public void setZipcode(String zipcode) {
        distance = zipcode;
    }

    /**
     * Writes favourite, the same flag that setFavourite sets.
     */
    public void setEnabled(boolean enabled) {
        favourite = enabled;
    }

    /**
     * Writes location, so the value is read back with getLocation.
     */
    public void setPhone(String phone) {
        location = phone;
    }

    /**
     * Writes address, so the value is read back with getAddress.
     */
    public void setFirstName(String firstName) {
        address = firstName;
    }

    public void setLastName(String lastName) {
        code = lastName;
    }

    /**
     * Reads checked, the same flag used by isChecked and setChecked.
     */
    public boolean isActive() {
        return checked;
    }
}
