package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class AccountCountrySelectClickListener implements View.OnClickListener {
    final EC_Account_Setting activity;

    AccountCountrySelectClickListener(EC_Account_Setting activity) {
        this.activity = activity;
    }

    /**
     * Only the "from_page" marker is passed. No result is requested, since startActivity is used
     * rather than startActivityForResult.
     */
    @Override
    public void onClick(View view) {
        // Create an Intent to start EC_CountrySelection activity
        Intent intent = new Intent(activity.context, EC_CountrySelection.class);
        // Put the page it was opened from
        intent.putExtra("from_page", "setting");
        // Start the activity
        activity.startActivity(intent);
    }
}
