/*
 * Makes the first tab of Home_C3 the selected one on click: resetTabs runs first, then the third
 * and second tabs are marked unselected and the first is marked selected.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeTabClickListener2 implements View.OnClickListener {
    final Home_C3 homeC3;

    HomeTabClickListener2(Home_C3 homeC3) {
        this.homeC3 = homeC3;
    }

    @Override
    public void onClick(View view) {
        homeC3.resetTabs();
        this.homeC3.setTabSelected(false, this.homeC3.thirdTab);
        this.homeC3.setTabSelected(false, this.homeC3.secondTab);
        this.homeC3.setTabSelected(true, this.homeC3.firstTab);
    }
}
