package com.albeto.app.screens;

import android.view.View;

/**
 * Opens the Places autocomplete screen from the place field; the pick comes back to
 * onActivityResult with request code 102.
 */
class MerchantThemeClickListener implements View.OnClickListener {
    final Travel_Merchant_Activity_Theme activity;

    MerchantThemeClickListener(Travel_Merchant_Activity_Theme activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(activity.autocompleteIntent, 102);
    }
}
