/*
 * Opens the checkout terms popup on click, titled with the app name followed by the terms heading,
 * and showing the text held in websiteTerms.
 */
package com.albeto.app.screens;

import android.view.View;

class CheckoutTermsListener implements View.OnClickListener {

    final EC_Cart_Checkout checkout;

    CheckoutTermsListener(EC_Cart_Checkout checkout) {
        this.checkout = checkout;
    }

    @Override
    public void onClick(View v) {
        String title = checkout.localeResources.getString(R.string.app_name) + " "
                + checkout.localeResources.getString(R.string.terms_conditions);

        checkout.showTermsPopup(title, checkout.websiteTerms);
    }
}
