package com.albeto.app.screens;

import android.view.View;

/**
 * Jumps the pager to index 3, the fourth page since indices start at 0.
 */
class TravelDetailsTabListener implements View.OnClickListener {
    final Travel_Details details;
    TravelDetailsTabListener(Travel_Details details) {
        this.details = details;
    }
    @Override
    public void onClick(View v) {
        details.viewPager.setCurrentItem(3);
    }
}
