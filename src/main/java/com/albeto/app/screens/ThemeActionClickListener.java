/*
 * Hands the click to the theme screen's openListingActivity(), which owns all of the navigation.
 * The listener keeps no state beyond a reference to that screen.
 */
package com.albeto.app.screens;

import android.view.View;

class ThemeActionClickListener implements View.OnClickListener {
    final Travel_Merchant_Activity_Theme themeActivity;

    ThemeActionClickListener(Travel_Merchant_Activity_Theme themeActivity) {
        this.themeActivity = themeActivity;}
    @Override
    public void onClick(View v) {
        // Opens the other stays in Travel_Listing_Activity.
        themeActivity.openListingActivity();
    }
}
