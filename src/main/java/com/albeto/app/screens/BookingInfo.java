/*
 * Holds one record of string, numeric and boolean values behind plain setters and getters, with no
 * validation or side effects. Two sets of accessors share the same fields: each setter from
 * setCate onward writes into a field that an earlier accessor also uses, so whichever call runs
 * last wins. For example, setTotal(5.0) followed by setMinPrice(3.5) leaves both getTotal() and
 * getMinPrice() returning 3.5. The fields are package-private, so classes in this package can also
 * read and write them directly without going through any accessor.
 */
package com.albeto.app.screens;

/**
 * Fields that were never set keep the Java defaults: null for every string, 0 for the int and
 * double fields, and false for available.
 */
public class BookingInfo {
    String note;
    String title;
    String subtitle;
    String status;
    String address;
    int quantity;
    int count;
    double height;
    String label;
    String name;
    String phone;
    String price;
    String email;
    String city;
    String zipCode;
    String type;
    String color;
    String size;
    String brand;
    String category;
    double total;
    String description;
    String image;
    String promoCode;
    String owner;
    String reference;
    double ratio;
    double score;
    String region;
    String logoUrl;
    int rank;
    double weight;
    double rating;
    String date;
    boolean available;

    public String getName() {
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setType(String type){
        this.type = type;
    }

    public String getPrice() {
        return this.price;
    }

    public void setEmail(String email ){
        this.email = email;
    }

    public void setZipCode(String zipCode){
        this.zipCode = zipCode;
    }

    public void setColor(String color ){
        this.color = color;
    }

    public void setCity(String city ){
        this.city = city;
    }

    public void setPrice(String price){this.price = price;}

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public void setAddress(String address ){
        this.address = address;
    }

    public void setCategory(String category ){
        this.category = category;
    }

    public void setPhone(String phone ){
        this.phone = phone;
    }

    public void setImage(String image ){
        this.image = image;
    }

    public void setPromoCode(String promoCode ){
        this.promoCode = promoCode;
    }

    public void setRegion(String region){this.region = region;}

    public void setLogoUrl(String logoUrl ){
        this.logoUrl = logoUrl;
    }

    public void setOwner(String owner ){
        this.owner = owner;
    }

    public void setReference(String reference ){
        this.reference = reference;
    }

    public void setBrand(String brand ){
        this.brand = brand;
    }

    public void setLabel(String label){this.label = label;}

    public void setSubtitle(String sTitle){this.subtitle = sTitle;}

    /**
     * Stores into title even though the parameter is called name; setOfferTitle writes the same
     * field, so the later of the two calls wins.
     */
    public void setTitle(String name){this.title = name;}

    public void setDescription(String desc){this.description = desc;}

    public void setDate(String date){this.date = date;}

    public void setAvailable(boolean available){this.available = available;}

    public String getType(){return this.type;}

    public String getColor() { return this.color;}

    public void setSize(String size) {this.size = size;}

    public void setTotal(double total) {this.total = total;}

    public double getTotal(){return this.total;}

    public String getImage() {return this.image;}

    public double getRating() {return this.rating;}

    public String getRegion() {return this.region;}

    public void setStatus(String status){this.status = status;}

    public String getLabel() {return this.label;}
    public String getDescription() {return this.description;}
    public String getDate() {return this.date;}
    public boolean isAvailable(){return this.available;}

    public void setNote(String note){this.note = note;}

    public void setRank(int rank) {
        this.rank = rank;
    }
    public void setRatio(double ratio) {this.ratio = ratio;}

    public void setScore(double score) {this.score = score;}

    public double getWeight(){return this.weight;}

    public void setRating(double rating){this.rating = rating;}

    public void setQuantity(int quantity){this.quantity =quantity;}

    public void setWeight(double weight){this.weight = weight;}

    public void setCount(int count){this.count = count;}

    public void setHeight(double height){this.height = height;}

    /**
     * Writes name, the same field setName writes and getName returns.
     */
    public void setCate(String cate) {
        name = cate;
    }

    /**
     * Writes phone, the same field setPhone writes.
     */
    public void setMerchantId(String merchantId) {
        phone = merchantId;
    }

    /**
     * Returns price, the value written by setPrice, and not the title field that setTitle and
     * setOfferTitle write.
     */
    public String getTitle() {
        return price;
    }

    /**
     * Writes email, the same field setEmail writes.
     */
    public void setIntro(String intro) {
        email = intro;
    }

    /**
     * Writes city, the same field setCity writes; getSubtypeName returns it.
     */
    public void setStreet(String street) {
        city = street;
    }

    public String getSubtypeName() {
        return city;
    }

    /**
     * Writes zipCode, the same field setZipCode writes.
     */
    public void setPostcode(String postcode) {
        zipCode = postcode;
    }

    /**
     * Writes color, so getColor returns this value after the call.
     */
    public void setState(String state) {
        color = state;
    }

    /**
     * Writes size, the same field setSize writes.
     */
    public void setCountry(String country) {
        size = country;
    }

    /**
     * Writes brand, the same field setBrand writes.
     */
    public void setTelNo(String telNo) {
        brand = telNo;
    }

    /**
     * Writes category, the same field setCategory writes.
     */
    public void setGmap(String gmap) {
        category = gmap;
    }

    /**
     * Writes total; getTotal and getMinPrice both return it.
     */
    public void setMinPrice(double minPrice) {
        total = minPrice;
    }

    public double getMinPrice() {
        return total;
    }

    /**
     * Writes description, which getDescription returns.
     */
    public void setTransactionUrl(String transactionUrl) {
        description = transactionUrl;
    }

    /**
     * Writes image; getImage and getTypeName both return it.
     */
    public void setMname(String mname) {
        image = mname;
    }

    public String getTypeName() {
        return image;
    }

    /**
     * Writes owner, the same field setOwner writes.
     */
    public void setSnameV(String snameV) {
        owner = snameV;
    }

    /**
     * Writes promoCode, the same field setPromoCode writes.
     */
    public void setMnameV(String mnameV) {
        promoCode = mnameV;
    }

    /**
     * Writes reference, the same field setReference writes.
     */
    public void setSpecialV(String specialV) {
        reference = specialV;
    }

    /**
     * The latitude goes into ratio and the longitude in the next setter into score, the fields
     * setRatio and setScore also write.
     */
    public void setLatitude(double latitude) {
        ratio = latitude;
    }

    public void setLongitude(double longitude) {
        score = longitude;
    }

    /**
     * Writes region; getRegion and getPostId both return it.
     */
    public void setPid(String pid) {
        region = pid;
    }

    public String getPostId() {
        return region;
    }

    /**
     * Writes logoUrl, which getLogoUrl returns.
     */
    public void setPostName(String postName) {
        logoUrl = postName;
    }

    /**
     * Writes rank, the same field setRank writes.
     */
    public void setCounter(int counter) {
        rank = counter;
    }

    /**
     * Writes weight; getWeight and getDistance both return it.
     */
    public void setDistance(double distance) {
        weight = distance;
    }

    public double getDistance() {
        return weight;
    }

    /**
     * Writes rating; getRating and getOverallRating both return it.
     */
    public void setOverallRating(double overallRating) {
        rating = overallRating;
    }

    public double getOverallRating() {
        return rating;
    }

    /**
     * Writes available; isAvailable and hasOffer both return it.
     */
    public void setHasOffer(boolean hasOffer) {
        available = hasOffer;
    }

    public boolean hasOffer() {
        return available;
    }

    /**
     * Writes note, the same field setNote writes.
     */
    public void setAffiliateOfferId(String affiliateOfferId) {
        note = affiliateOfferId;
    }

    public void setOfferTitle(String offerTitle) {
        title = offerTitle;
    }

    /**
     * The offer terms go into subtitle, and the two offer dates below go into status and address,
     * shared with setSubtitle, setStatus and setAddress.
     */
    public void setOfferTerms(String offerTerms) {
        subtitle = offerTerms;
    }

    public void setOfferDateFrom(String offerDateFrom) {
        status = offerDateFrom;
    }

    public void setOfferDateTo(String offerDateTo) {
        address = offerDateTo;
    }

    /**
     * The int counts go into quantity and count, and the deduct point below into height, shared
     * with setQuantity, setCount and setHeight.
     */
    public void setAllowCollect(int allowCollect) {
        quantity = allowCollect;
    }

    public void setTotalCollect(int totalCollect) {
        count = totalCollect;
    }

    public void setDeductPoint(double deductPoint) {
        height = deductPoint;
    }
}
