package com.albeto.app.screens;

import android.view.View;

class HomeFilterClickListener2 implements View.OnClickListener {
    final Home_C3 home;

    HomeFilterClickListener2(Home_C3 home){
        this.home = home;
    }
    @Override
    public void onClick(View view) {

        // Makes the third tab active and the other two inactive, matching the refresh state.
        home.setTabActive(true,home.thirdTab);
        home.setTabActive(false,home.secondTab);
        home.setTabActive(false,home.firstTab);
    }
}
