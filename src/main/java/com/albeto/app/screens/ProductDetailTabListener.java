/*
 * Handles a tap on a fulfilment chip on the product detail screen. When built with delivery true,
 * it records "delivery" in the shared options array and marks the delivery chip selected and the
 * pickup and other chips unselected. It also shows the primary list and label and hides the
 * secondary ones. Otherwise it only shows a long toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class ProductDetailTabListener implements View.OnClickListener {
	final FO_Product_Detail detail;
	final boolean delivery;
	/**
	 * This is a single-element holder shared with the caller, so writing options[0] lets the
	 * detail screen read the choice afterwards; its length must be at least 1.
	 */
	final String[] options;
	final LinearLayout layoutDelivery;
	final LinearLayout layoutPickup;
	final LinearLayout layoutOther;
	final RecyclerView recyclerPrimary;
	final RecyclerView recyclerSecondary;
	final TextView labelPrimary;
	final TextView labelSecondary;

	ProductDetailTabListener(FO_Product_Detail detail, boolean delivery, String[] options, LinearLayout layoutDelivery, LinearLayout layoutPickup, LinearLayout layoutOther, RecyclerView recyclerPrimary, RecyclerView recyclerSecondary, TextView labelPrimary, TextView labelSecondary) {
		this.detail = detail;
		this.delivery = delivery;
		this.options = options;
		this.layoutDelivery = layoutDelivery;
		this.layoutPickup = layoutPickup;
		this.layoutOther = layoutOther;
		this.recyclerPrimary = recyclerPrimary;
		this.recyclerSecondary = recyclerSecondary;
		this.labelPrimary = labelPrimary;
		this.labelSecondary = labelSecondary;
	}

	@Override
	public void onClick(View v) {
		if (delivery) {
			options[0] = "delivery";
			detail.setChipSelected(true, layoutDelivery);
			detail.setChipSelected(false, layoutPickup);
			detail.setChipSelected(false, layoutOther);
			recyclerPrimary.setVisibility(View.VISIBLE);
			recyclerSecondary.setVisibility(View.GONE);
			labelPrimary.setVisibility(View.VISIBLE);
			labelSecondary.setVisibility(View.GONE);
		} else {
			// This branch changes no chip, list or option, so the previous selection stays in
			// place.
			Toast.makeText(detail.getApplicationContext(), "Current Not Available", Toast.LENGTH_LONG).show();
		}
	}
}
