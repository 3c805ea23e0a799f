/*
 * On each click, selects the third tab of the home screen and deselects the first two, in that
 * order.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeFilterClickListener2 implements View.OnClickListener {
    final Home_C3 home;

    HomeFilterClickListener2(Home_C3 home){
        this.home = home;
    }
    @Override
    public void onClick(View view) {

        home.setTabSelected(true,home.thirdTab);
        home.setTabSelected(false,home.secondTab);
        home.setTabSelected(false,home.firstTab);
    }
}
