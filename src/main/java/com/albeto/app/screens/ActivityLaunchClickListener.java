/*
 * A click starts the merchant screen's stored autocomplete intent for a result, with request code
 * 102; the reply goes to that screen's onActivityResult.
 */
package com.albeto.app.screens;

import android.view.View;

class ActivityLaunchClickListener implements View.OnClickListener {
    final Travel_Merchant_Activity merchantActivity;

    ActivityLaunchClickListener( Travel_Merchant_Activity merchant ) {
        merchantActivity = merchant;
    }

    public void onClick( View view ) {
        merchantActivity.startActivityForResult( merchantActivity.autocompleteIntent, 102 );
    }
}
