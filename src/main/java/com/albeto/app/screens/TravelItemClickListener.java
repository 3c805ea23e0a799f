/*
 * Routes a click on a stay listing entry by the item's fields: logoUrl "empty-item" marks a
 * placeholder that loads more, name "stay" starts an owner fetch, and anything else opens
 * Travel_Details. The same getters carry different data per kind; getRegion is sent as PID in one
 * branch and compared with fixed type strings in another.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TravelItemClickListener implements View.OnClickListener {
    final Travel_Merchant_Activity.StayListingAdapter adapter;
    final BookingInfo item;
    TravelItemClickListener(Travel_Merchant_Activity.StayListingAdapter adapter, BookingInfo info) {
        this.adapter = adapter;
        item = info;
    }
    @Override
    public void onClick(View v) {
        // getLogoUrl and getName must not be null, since equals is called on them.
        if (!item.getLogoUrl().equals("empty-item")) {
            if (item.getName().equals("stay")) {
                // OwnerFetchTask is an inner class of Travel_Merchant_Activity, built and run on
                // that instance with false as its last flag.
                adapter.activity.new OwnerFetchTask(
                        item.getRegion(),
                        item.getLogoUrl(),
                        item.getPrice(),
                        item.getDescription(),
                        item.getTotal(),
                        false
                ).execute();
            } else {
                Intent intent = new Intent(adapter.context, Travel_Details.class);
                intent.putExtra("POST_NAME", item.getLogoUrl());
                intent.putExtra("SEARCH_BY", item.getName());
                intent.putExtra("PID", item.getRegion());
                intent.putExtra("PLACE_NAME", adapter.activity.placeName);
                // MIN_PRICE is always sent as the double 0.0, so the receiver must read it as a
                // double.
                intent.putExtra("MIN_PRICE", 0.0);
                intent.putExtra("JSON_RECEIVED", item.getLabel());
                adapter.activity.startActivity(intent);
            }
        } else if (item.getLogoUrl().equals("empty-item")){
            // Placeholder items trigger loading of more entries
            if (item.getRegion().equals("travel-listing")) {
                // A placeholder whose region matches neither "travel-listing" nor "travel-post"
                // makes the click do nothing.
                adapter.activity.new NearbyFetchTask(item.getDescription(), item.getPrice()).execute();
            } else if (item.getRegion().equals("travel-post")) {
                adapter.activity.new PostDetailsTask(item.getDescription()).execute();
            }
        }
    }
}
