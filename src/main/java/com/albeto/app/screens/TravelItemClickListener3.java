/*
 * Handles a click on a travel listing row. A "stay" row starts the hotel owner lookup, and any
 * other row opens the travel details screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TravelItemClickListener3 implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity.StayAdapter owner;
    final BookingInfo info;
    TravelItemClickListener3(Travel_Listing_Affliate_Activity.StayAdapter adapter, BookingInfo info) {
        owner = adapter;
    this.info = info;
    }
    @Override
    public void onClick(View v) {
        // Only the exact lowercase name "stay" takes the lookup path.
        if(info.getName().equals("stay")){

            // The lookup gets the region, logo URL, price, description and total, with a final
            // false flag.
            owner.activity.new HotelOwnerLookupTask(info.getRegion(), info.getLogoUrl(), info.getPrice(), info.getDescription(), info.getTotal(), false).execute();
        }else{
            Intent intent = new Intent(owner.context, Travel_Details.class);
            // The logo URL is sent as POST_NAME and the region as PID.
            intent.putExtra("POST_NAME", info.getLogoUrl());
            intent.putExtra("SEARCH_BY", owner.activity.searchBy);
            intent.putExtra("PID", info.getRegion());
            intent.putExtra("PLACE_NAME", owner.activity.placeName);
            // The minimum price is always 0 as a double, and OPEN_GRAB is always false.
            intent.putExtra("MIN_PRICE", (double)0);
            intent.putExtra("OPEN_GRAB", false);
            owner.activity.startActivity(intent);
        }
    }
}
