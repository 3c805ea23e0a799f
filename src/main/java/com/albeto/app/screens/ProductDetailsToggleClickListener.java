/*
 * Switches the product details screen to its features tab: the features button is styled active,
 * the description button inactive, the description layout is hidden and the features layout is
 * shown.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductDetailsToggleClickListener implements View.OnClickListener {

    final EC_Product_Details details;

    ProductDetailsToggleClickListener(EC_Product_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        details.setTabStyle(true, details.featuresButton);
        details.setTabStyle(false, details.descButton);
        // The expand button hides and the collapse button
        // shows.
        details.descLayout.setVisibility(View.GONE);
        details.featuresLayout.setVisibility(View.VISIBLE);
    }
}
