package com.albeto.app.screens;

import android.view.View;

class ProductDetailsTabClickListener implements View.OnClickListener {
    final EC_Product_Details details;
    ProductDetailsTabClickListener(EC_Product_Details details){
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        // Shows the details panel and hides reviews, so only one panel is visible.
        details.setChipSelected(false, details.tabDetails);
        details.setChipSelected(true, details.tabReviews);
        details.detailsPanel.setVisibility(View.VISIBLE);
        details.reviewsPanel.setVisibility(View.GONE);
    }
}
