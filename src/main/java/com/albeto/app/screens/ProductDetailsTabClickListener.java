/*
 * Switches the product details screen to its description tab.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductDetailsTabClickListener implements View.OnClickListener {
    final EC_Product_Details details;
    ProductDetailsTabClickListener(EC_Product_Details details){
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        // The features tab is styled inactive and the description tab active, then only the
        // description layout is shown.
        details.setTabStyle(false, details.featuresButton);
        details.setTabStyle(true, details.descButton);
        details.descLayout.setVisibility(View.VISIBLE);
        details.featuresLayout.setVisibility(View.GONE);
    }
}
