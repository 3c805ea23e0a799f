/*
 * Row click for a merchant travel listing. It builds a category title with spaces encoded as %20,
 * then either starts OwnerDetailsTask for "stay" items or opens Travel_Details with the item's
 * fields as extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TravelListingClickListener5 implements View.OnClickListener {
    final Travel_Listing_Merchant_Activity.ListingAdapter adapter;
    final BookingInfo item;
    TravelListingClickListener5(Travel_Listing_Merchant_Activity.ListingAdapter adapter, BookingInfo item){ this.adapter = adapter; this.item = item;}
    @Override public void onClick(View v) {
        // The type is lower-cased, trimmed, and each space becomes %20; for example, " Beach
        // Resort" gives "beach%20resort". Tabs and other whitespace inside the text are left as
        // they are.
        String categoryTitle = item.getType().toLowerCase().trim().replace(" ", "%20");
        // A type made only of spaces trims to empty, so the color field is used instead and
        // processed the same way.
        if(categoryTitle.equals("")){
            categoryTitle = item.getColor().toLowerCase().trim().replace(" ", "%20");
        }
        if (item.getName().equals("stay")){
            adapter.activity.new OwnerDetailsTask(item.getRegion(), item.getLogoUrl(),item.getPrice(),item.getDescription(),item.getTotal(),false, categoryTitle) .execute();
        } else {
            Intent intent = new Intent(adapter.context,Travel_Details.class );
            intent.putExtra("POST_NAME", item.getLogoUrl());
            intent.putExtra("SEARCH_BY", item.getName());
            intent.putExtra("PID", item.getRegion());
            intent.putExtra("PLACE_NAME", categoryTitle);
            // MIN_PRICE is always put as the double 0.0, so the receiving screen must read it with
            // getDoubleExtra.
            intent.putExtra("MIN_PRICE", 0.00);
            intent.putExtra("JSON_RECEIVED", item.getLabel());
            adapter.activity.startActivity(intent);
        }
    }
}
