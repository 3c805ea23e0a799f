package com.albeto.app.screens;

import android.view.View;

/**
 * View-mode listener. Flips between grid and list mode, swaps the adapter
 * and reloads the listings.
 */
class MerchantViewToggleListener implements View.OnClickListener {
  final Travel_Merchant_Activity owner;
  MerchantViewToggleListener(Travel_Merchant_Activity owner) { this.owner = owner; }
  @Override public void onClick(View v) {
    // The icon shows the mode a tap switches to, so grid mode shows the list icon.
    if (owner.gridMode) { owner.gridMode = false; owner.fabChangeView.setImageResource(R.drawable.ic_grid);
    } else { owner.gridMode = true; owner.fabChangeView.setImageResource(R.drawable.ic_list); }
    // gridMode is given to the adapter at construction, so each toggle builds a new adapter.
    owner.stayAdapter = owner.new StayListingAdapter(owner.context, owner.listings, owner.gridMode);
    owner.refreshListings();
  }
}
