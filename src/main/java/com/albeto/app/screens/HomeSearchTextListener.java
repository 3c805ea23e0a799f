/*
 * Click handler that copies the search box text into FO_Homev2.storeName, trimmed of surrounding
 * whitespace, and then reloads the merchant list with it.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeSearchTextListener implements View.OnClickListener{
    final FO_Homev2 homeScreen;
     HomeSearchTextListener(FO_Homev2 home){
        this.homeScreen=home;
    }
    @Override
    public void onClick(View v) {
        homeScreen.storeName=homeScreen.searchEditText.getText().toString();
        homeScreen.storeName=homeScreen.storeName.trim();
        homeScreen.reloadMerchants();
    }
}
