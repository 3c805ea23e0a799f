/*
 * Handles a tap on a membership merchant row. A "stay" merchant opens through the owner task, with
 * the points figure parsed from its price text and a URL-style place name. Any other type fetches
 * a travel listing page built from its post id and name.
 */
package com.albeto.app.screens;

import android.view.View;

class MerchantItemClickListener3 implements View.OnClickListener {
    final Membership_Merchant_List.HotelAdapter adapter;
    final Membership_Merchant_List.Hotel item;

    MerchantItemClickListener3(Membership_Merchant_List.HotelAdapter hotelAdapter, Membership_Merchant_List.Hotel hotel) {
        this.adapter = hotelAdapter;
        this.item = hotel;
    }

    @Override
    public void onClick(View view) {
        // Placeholder rows named "Empty Item" ignore taps.
        if (!this.item.getName().equals("Empty Item")) {
            // The last numeric token of the price wins. For example, "RM 120 points" splits to
            // three parts, idx is 1 and point is 120.0. With no numeric token, point is 0.
            String[] parts = this.item.getPrice().split(" ");
            int idx = -1;
            for (int i = 0; i < parts.length; i++) {
                if (Membership_Merchant_List.isNumeric(parts[i])) {
                    idx = i;
                }
            }
            double point = idx < 0 ? 0 : Double.parseDouble(parts[idx]);
            // The city is lowercased with spaces turned into %20, so "Kuala Lumpur" becomes
            // "kuala%20lumpur". If the city is empty, the state is used the same way.
            String address = this.item.getCity().toLowerCase().replace(" ", "%20");
            if (address.equals("")) {
                address = this.item.getState().toLowerCase().replace(" ", "%20");
            }
            if (this.item.getType().equals("stay")) {
                // The name is passed twice, together with the parsed points, true and the encoded
                // place.
                this.adapter.outer.new ShowOwnerTask(this.item.getPostId(), this.item.getName(), this.item.getName(), this.item.getBookingEngine(), point, true, address).execute(new String[0]);
            } else if (!this.item.getType().equals("stay")) {
                address.equals("");
                // The post id and the raw name are placed into the listing path as they are.
                String merchantUrl = "https://listings.example/business/listing/on/guide/Malaysia/" + this.item.getPostId() + "/@" + this.item.getName() + "/d-only";
                new TravelDataFetcher(this.adapter.outer.context, merchantUrl, "").execute(new String[0]);
            }
        }
    }
}
