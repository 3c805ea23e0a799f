/*
 * Click handler for a tab on the hotel booking extras screen that moves the pager to the fixed
 * page index given at construction.
 */
package com.albeto.app.screens;

import android.view.View;

class TabSelectClickListener implements View.OnClickListener {
    final Hotel_Booking_Extra_Activity activity;
    final int index;

    TabSelectClickListener(Hotel_Booking_Extra_Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(index);
    }
}
