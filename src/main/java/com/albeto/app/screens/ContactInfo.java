/*
 * Plain holder for one contact's rank, WhatsApp number, phone, email, Facebook id and list of
 * BookingInfo items, set and read through accessors that do no checks.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class ContactInfo {
    int rank;
    String whatsappNumber;
    /**
     * Phone is kept as an int, so leading zeros are lost and values above 2147483647 cannot be
     * stored.
     */
    int phone;
    String email;
    String facebookId;
    ArrayList<BookingInfo> items;

    public String getEmail() {
        return email;
    }

    public void setRank(int rank){
        this.rank = rank;
    }

    public void setWhatsappNumber(String whatsappNumber){
        this.whatsappNumber = whatsappNumber;
    }

    public int getPhone() {
        return phone;
    }

    public String getWhatsappNumber() {
        return whatsappNumber;
    }

    public void setEmail(String email){
        this.email = email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    /**
     * Returns the list reference itself, so a caller that changes it changes this object's items.
     */
    public ArrayList<BookingInfo> getItems(){
        return items;
    }

    public void setPhone(int phone){
        this.phone = phone;
    }

    public void setFacebookId(String facebookId){
        this.facebookId = facebookId;
    }

    public void setItems(ArrayList<BookingInfo> items){
        this.items = items;
    }
}
