/*
 * Click handler for a theme section item that opens Travel_Merchant_Activity. It passes the theme
 * screen's coordinates, place name, search mode and date range, plus two values from the tapped
 * item.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;

class TravelMerchantSearchListener implements View.OnClickListener{
    final Travel_Merchant_Activity_Theme.SectionAdapter adapter;
    final ContactInfo item;
    TravelMerchantSearchListener(Travel_Merchant_Activity_Theme.SectionAdapter adapter, ContactInfo item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.themeActivity.context, Travel_Merchant_Activity.class);
        String fromDateString = "";
        String toDateString = "";

        // Only fromDate is checked, so toDate must be set whenever fromDate is; with no fromDate,
        // both dates go out as empty strings.
        if(adapter.themeActivity.fromDate != null){
            // Locale.US keeps the digits ASCII whatever the device locale, giving a two-digit day,
            // two-digit month and four-digit year joined by dashes.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            fromDateString = df.format(adapter.themeActivity.fromDate);
            toDateString = df.format(adapter.themeActivity.toDate);
        }

        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", adapter.themeActivity.latitude);
        bundle.putDouble("longitude", adapter.themeActivity.longitude);
        bundle.putString("place_name", adapter.themeActivity.placeName);
        bundle.putString("search_by" ,adapter.themeActivity.searchBy);
        bundle.putString("fromDate",fromDateString);
        bundle.putString("toDate", toDateString);
        bundle.putString("filterby", item.getFacebookId());
        bundle.putString("theme_title", item.getWhatsappNumber());
        intent.putExtras(bundle);
        adapter.themeActivity.startActivity(intent);
    }
}
