package com.albeto.app.screens;

import android.view.View;

class HomeSearchClickListener implements View.OnClickListener {
    final FO_Home home;

    HomeSearchClickListener(FO_Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {

            // The keyword is stored and the paging reset before loadHome runs.
            home.searchKeyword = home.searchEdit.getText().toString();
            home.pageOffset = 1;
            home.loadHome();
        }
}
