package com.albeto.app.screens;

import android.view.View;

/**
 * Stores the chosen subcategory code, returns the screen to the filter front view and refreshes
 * the filter labels.
 */
class SubcategoryClickListener implements SelectionListener {
	final Travel_Listing_Affliate_Activity.SubcategoryAdapter holder;
	final Travel_Listing_Affliate_Activity.SubcategoryItem item;

	SubcategoryClickListener(Travel_Listing_Affliate_Activity.SubcategoryAdapter subcategoryAdapter, Travel_Listing_Affliate_Activity.SubcategoryItem item) {
		holder = subcategoryAdapter;
		this.item = item;
	}

	@Override
	public void onSelected(int position) {
		holder.activity.unusedCounter = 1;
		// All spaces are stripped, so "A B" is stored as "AB".
		String code = item.getCode().replace(" ", "");
		holder.activity.subcategoryCode = code;
		holder.activity.exitLayout.setVisibility(View.VISIBLE);
		holder.activity.frontLayout.setVisibility(View.VISIBLE);
		holder.activity.backLayout.setVisibility(View.GONE);
		holder.activity.bigTitle.setText(holder.activity.resources.getString(R.string.travel_filter));
		holder.activity.backBtnLayout.setVisibility(View.GONE);
		holder.activity.backLayout.setVisibility(View.GONE);
		holder.activity.categorySpecialLayout.setVisibility(View.GONE);
		// The labels are refreshed last, after the code and the layout state are set.
		holder.activity.refreshFilterLabels();
	}
}
