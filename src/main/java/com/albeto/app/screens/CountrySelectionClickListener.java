/*
 * Opens the country selection screen from the account settings screen, passing from_page as an
 * empty string rather than leaving the extra out.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CountrySelectionClickListener implements View.OnClickListener {
    final EC_Account_Setting activity;

    CountrySelectionClickListener(EC_Account_Setting eC_Account_Setting) {
        this.activity = eC_Account_Setting;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.context, EC_CountrySelection.class);
        intent.putExtra("from_page", "");
        this.activity.startActivity(intent);
    }
}
