/*
 * Opens a search result from the StayCardAdapter of Travel_Merchant_Activity_Theme. Items named
 * "stay" start OwnerLookupTask on the activity; all other items launch Travel_Details with the
 * item's fields as extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TravelSearchResultClickListener implements View.OnClickListener {
    final Travel_Merchant_Activity_Theme.StayCardAdapter adapter;
    final BookingInfo item;

    TravelSearchResultClickListener(Travel_Merchant_Activity_Theme.StayCardAdapter adapter, BookingInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The place name is lowercased, trimmed and has its spaces encoded, so "Old Town " becomes
        // "old%20town".
        String pname = item.getType().toLowerCase().trim();
        String tpName = pname.replace(" ", "%20");

        // An empty type falls back to the item's color field, encoded the same way; tpName is used
        // only in the Travel_Details branch.
        if (tpName.equals("")) {
            String name = item.getColor();
            tpName = name.toLowerCase().trim().replace(" ","%20");
        }

        if (item.getName().equals("stay")) {
            adapter.activity.new OwnerLookupTask(item.getRegion(), item.getLogoUrl(), item.getPrice(), item.getDescription(), item.getTotal(),false).execute();
        } else {
            Intent intent = new Intent(adapter.context, Travel_Details.class);
            intent.putExtra("POST_NAME", item.getLogoUrl());
            intent.putExtra("SEARCH_BY", item.getName());
            intent.putExtra("PID", item.getRegion());
            intent.putExtra("PLACE_NAME", tpName);
            // MIN_PRICE is always sent as the double 0.00, so the receiver has to read it as a
            // double.
            intent.putExtra("MIN_PRICE", 0.00);
            intent.putExtra("CTITLE", item.getPrice());
            intent.putExtra("JSON_RECEIVED", item.getLabel());
            adapter.activity.startActivity(intent);
        }
    }
}
