/*
 * Flips the addressExpanded flag held on the booking details activity, then sets the arrow icon
 * and the section's visibility to match it.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Toggles the expandable section in {@link Dashboard_Booking_DetailsV2}
 * and sets the matching arrow icon.
 */
class BookingExpandListener implements View.OnClickListener {
	final Dashboard_Booking_DetailsV2 outer;
	final ImageView imageView;
	final LinearLayout layout;

	BookingExpandListener(Dashboard_Booking_DetailsV2 outer, ImageView imageView, LinearLayout layout) {
		this.outer = outer;
		this.imageView = imageView;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// The branch follows the flag, not the layout's current visibility, so the two must start
		// in step: flag false with the section GONE.
		if(!outer.addressExpanded){
			outer.addressExpanded = true;
			imageView.setImageResource(R.drawable.arrow_bottom);
			layout.setVisibility(View.VISIBLE);
		}else{
			outer.addressExpanded = false;
			imageView.setImageResource(R.drawable.arrow_right);
			// GONE rather than INVISIBLE, so the collapsed section takes no space.
			layout.setVisibility(View.GONE);
		}
	}
}
