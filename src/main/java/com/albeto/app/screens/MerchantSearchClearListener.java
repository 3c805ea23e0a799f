/*
 * Clears the merchant search: it reloads the list for compId with an empty query, empties
 * placesInput and hides the clear button.
 */
package com.albeto.app.screens;

import android.view.View;

class MerchantSearchClearListener implements View.OnClickListener {
    final Membership_Merchant_List merchantList;

    MerchantSearchClearListener(Membership_Merchant_List merchantList) {
        this.merchantList = merchantList;
    }

    @Override
    public void onClick(View view) {
        merchantList.new HotelListTask(merchantList.compId, "").execute();
        merchantList.placesInput.setText("");
        merchantList.clearSearchButton.setVisibility(View.GONE);

    }
}
