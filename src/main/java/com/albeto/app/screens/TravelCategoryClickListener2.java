/*
 * Switches the travel listing's filter panel from its front view to its back view and fills the
 * given RecyclerView with the list that matches activity.searchBy. The exit and front layouts are
 * hidden, and the back and back-button layouts shown, before the list is set.
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class TravelCategoryClickListener2 implements View.OnClickListener {
    final Travel_Listing_Activity activity;
    final RecyclerView recyclerView;

    TravelCategoryClickListener2(Travel_Listing_Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {

            this.activity.exitBtnLayout.setVisibility(View.GONE);
            this.activity.frontLayout.setVisibility(View.GONE);
            this.activity.backLayout.setVisibility(View.VISIBLE);
            this.activity.backBtnLayout.setVisibility(View.VISIBLE);

            // searchBy.equals throws NullPointerException if searchBy is null, so searchBy must be
            // set before this click.
            if (activity.searchBy.equals("eat")) {

                activity.bigTitleText.setText(activity.resources.getString(R.string.travel_filter_cuisine));

                // A fresh adapter and layout manager are created on every click rather than
                // reused.
                recyclerView.setAdapter(activity.new SubcategoryAdapter(activity.context, activity.subcategories));

                recyclerView.setLayoutManager(new LinearLayoutManager(activity.context));

            } else if (activity.searchBy.equals("play")) {

                activity.bigTitleText.setText(activity.resources.getString(R.string.travel_filter_subcategory));

                recyclerView.setAdapter(activity.new SubcategoryAdapter(activity.context, activity.subcategories));

                recyclerView.setLayoutManager(new LinearLayoutManager(activity.context));

            } else if (activity.searchBy.equals("stay")) {

                // Only "stay" uses StarAdapter over activity.stars, under the class title. "eat",
                // "play" and any other value list activity.subcategories, with "eat" titled
                // cuisine and the rest titled subcategory.
                activity.bigTitleText.setText(activity.resources.getString(R.string.travel_filter_class));

                recyclerView.setAdapter(activity.new StarAdapter(activity.context, activity.stars));

                recyclerView.setLayoutManager(new LinearLayoutManager(activity.context));

            } else {

                activity.bigTitleText.setText(activity.resources.getString(R.string.travel_filter_subcategory));

                recyclerView.setAdapter(activity.new SubcategoryAdapter(activity.context, activity.subcategories));

                recyclerView.setLayoutManager(new LinearLayoutManager(activity.context));

            }
        }

    }
