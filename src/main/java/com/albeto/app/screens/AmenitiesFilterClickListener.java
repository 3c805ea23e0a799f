/*
 * Switches the travel listing screen from its front panel to the back panel, titled for amenity
 * filters, and fills the given list with the screen's amenities.
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class AmenitiesFilterClickListener implements View.OnClickListener{

    final Travel_Listing_Activity activity;
    final RecyclerView list;

    AmenitiesFilterClickListener(Travel_Listing_Activity activity, RecyclerView list){
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        activity.exitBtnLayout.setVisibility(View.GONE);
        activity.frontLayout.setVisibility(View.GONE);
        activity.backLayout.setVisibility(View.VISIBLE);
        activity.backBtnLayout.setVisibility(View.VISIBLE);
        activity.bigTitleText.setText(activity.resources.getString(R.string.travel_filter_amenities));

        // A new KeywordAdapter and layout manager are set on every click, so the list is built
        // from activity.amenities as it stands at click time.
        list.setAdapter(activity.new KeywordAdapter(activity.context,activity.amenities));
        list.setLayoutManager(new LinearLayoutManager(activity.context));

    }
}
