/*
 * Applies a tapped subcategory as the travel listing filter. It stores the item's code, with
 * spaces removed, on the activity, switches the layouts back to the filter's front view with its
 * title, and refreshes the filter labels.
 */
package com.albeto.app.screens;

import android.view.View;

class SubcategoryClickListener implements SelectionListener {
	final Travel_Listing_Affliate_Activity.SubcategoryAdapter adapter;
	final Travel_Listing_Affliate_Activity.SubcategoryItem item;

	SubcategoryClickListener(Travel_Listing_Affliate_Activity.SubcategoryAdapter subcategoryAdapter, Travel_Listing_Affliate_Activity.SubcategoryItem item) {
		adapter = subcategoryAdapter;
		this.item = item;
	}

	@Override
	public void onSelected(int position) {
		adapter.activity.unusedCounter = 1;
		// Every space is removed, not only those at the ends, so "A B " becomes "AB".
		String code = item.getCode().replace(" ", "");
		adapter.activity.subcategoryCode = code;
		adapter.activity.exitLayout.setVisibility(View.VISIBLE);
		adapter.activity.frontLayout.setVisibility(View.VISIBLE);
		adapter.activity.backLayout.setVisibility(View.GONE);
		adapter.activity.bigTitle.setText(adapter.activity.resources.getString(R.string.travel_filter));
		adapter.activity.backBtnLayout.setVisibility(View.GONE);
		adapter.activity.backLayout.setVisibility(View.GONE);
		adapter.activity.categorySpecialLayout.setVisibility(View.GONE);
		adapter.activity.refreshFilterLabels();
	}
}
