/*
 * A click opens the booking-extras activity's image slider for one extra item, with that item's
 * images and name; the activity is reached through the adapter.
 */
package com.albeto.app.screens;

import android.view.View;

class ItemActionClickListener implements View.OnClickListener {
    final Hotel_Booking_Extra_Activity.ExtraAdapter parent;
    final Hotel_Booking_Extra_Activity.ExtraItem item;

    ItemActionClickListener( Hotel_Booking_Extra_Activity.ExtraAdapter extraAdapter, Hotel_Booking_Extra_Activity.ExtraItem extraItem ) {
        parent = extraAdapter;
        item = extraItem;
    }

    public void onClick( View view ) {
        parent.activity.showImageSlider( item.getImages(), item.getName() );
    }
}
