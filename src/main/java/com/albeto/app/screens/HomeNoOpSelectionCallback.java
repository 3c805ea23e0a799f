/*
 * Selection callback for the merchant adapter that ignores every selection, so tapping an entry
 * does nothing.
 */
package com.albeto.app.screens;

class HomeNoOpSelectionCallback implements SelectionListener {

    final FO_Homev2.MerchantAdapter owner;

    HomeNoOpSelectionCallback(FO_Homev2.MerchantAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int position) {
    }
}
