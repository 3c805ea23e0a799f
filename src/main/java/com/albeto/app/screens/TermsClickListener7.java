/*
 * Opens the checkout screen's terms popup. The title is the vendor's company name followed by the
 * localized terms label, and the body is the screen's websiteTerms, the same text for every vendor
 * row.
 */
package com.albeto.app.screens;

import android.view.View;

class TermsClickListener7 implements View.OnClickListener {
    final EC_Cart_Checkout.TermsAdapter outer;
    final EC_Cart_Checkout.VendorTerms checkout;

    TermsClickListener7(EC_Cart_Checkout.TermsAdapter outer, EC_Cart_Checkout.VendorTerms checkout) {
        this.outer = outer;
        this.checkout = checkout;
    }

    public void onClick(View v) {
        outer.checkoutScreen.showTermsPopup(checkout.getCompanyName() + " " + outer.checkoutScreen.localeResources.getString(R.string.terms_conditions), outer.checkoutScreen.websiteTerms);
    }
}
