/*
 * Click handler for one stay in the affiliate travel listing that opens Travel_Details with that
 * stay's values and the listing's search settings.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TravelItemClickListener4 implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity.StayAdapter adapter;
    final BookingInfo stayItem;

    TravelItemClickListener4(Travel_Listing_Affliate_Activity.StayAdapter adapter, BookingInfo stayItem)
    {
        this.adapter = adapter;
        this.stayItem = stayItem;
    }

    @Override
    public void onClick(View view)
    {
        Intent j = new Intent(adapter.context, Travel_Details.class);
        // POST_NAME is filled from getLogoUrl and PID from getRegion; MIN_PRICE is always 0.0 and
        // OPEN_GRAB always true for items from this list.
        j.putExtra("POST_NAME", stayItem.getLogoUrl());
        j.putExtra("SEARCH_BY", adapter.activity.searchBy);
        j.putExtra("PID", stayItem.getRegion());
        j.putExtra("PLACE_NAME", adapter.activity.placeName);
        j.putExtra("MIN_PRICE", 0.0D);
        j.putExtra("OPEN_GRAB", true);
        adapter.activity.startActivity(j);
    }
}
