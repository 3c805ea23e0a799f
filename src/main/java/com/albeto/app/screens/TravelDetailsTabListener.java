package com.albeto.app.screens;

import android.view.View;

/**
 * Jumps the pager to index 3, the fourth page since indices start at 0.
 */
class TravelDetailsTabListener implements View.OnClickListener {
    final Travel_Details cc;
    TravelDetailsTabListener(Travel_Details cc) {
        this.cc = cc;
    }
    @Override
    public void onClick(View v) {
        cc.viewPager.setCurrentItem(3);
    }
}
