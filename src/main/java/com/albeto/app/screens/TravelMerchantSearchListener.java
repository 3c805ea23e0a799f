package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;

class TravelMerchantSearchListener implements View.OnClickListener{
    final Travel_Merchant_Activity_Theme.SectionAdapter fragment;
    final ContactInfo item;
    TravelMerchantSearchListener(Travel_Merchant_Activity_Theme.SectionAdapter fragment, ContactInfo item){
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.themeActivity.context, Travel_Merchant_Activity.class);
        // When no dates are chosen, both extras carry "" rather than being left out.
        String fromDateString = "";
        String toDateString = "";

        // Only fromDate is checked. toDate must be set whenever fromDate is.
        if(fragment.themeActivity.fromDate != null){
            // Locale.US keeps ASCII digits on any device. A day of 5 in month 3 gives "05-03-"
            // followed by the four-digit year.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            fromDateString = df.format(fragment.themeActivity.fromDate);
            toDateString = df.format(fragment.themeActivity.toDate);
        }

        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", fragment.themeActivity.latitude);
        bundle.putDouble("longitude", fragment.themeActivity.longitude);
        bundle.putString("place_name", fragment.themeActivity.placeName);
        bundle.putString("search_by" ,fragment.themeActivity.searchBy);
        bundle.putString("fromDate",fromDateString);
        bundle.putString("toDate", toDateString);
        // filterby and theme_title are filled from these ContactInfo getters. The next screen
        // reads them by these keys.
        bundle.putString("filterby", item.getFacebookId());
        bundle.putString("theme_title", item.getWhatsappNumber());
        intent.putExtras(bundle);
        fragment.themeActivity.startActivity(intent);
    }
}
