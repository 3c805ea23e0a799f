/*
 * Applies a theme picked in the merchant theme dialog. It stores the facebook id as filterBy and
 * the whatsapp number as themeTitle, then reloads the data and closes the dialog.
 */
package com.albeto.app.screens;

class TravelMerchantSelectionCallback implements SelectionListener {
    final Travel_Merchant_Activity.ThemeAdapter host;
    final ContactInfo source;

    TravelMerchantSelectionCallback(Travel_Merchant_Activity.ThemeAdapter host, ContactInfo source) {
        this.host = host;
        this.source = source;
    }

    @Override
    public void onSelected(int viewId) {
        // Both fields are set before reloadData, so the reload works with the new pair.
        host.activity.filterBy = source.getFacebookId();
        host.activity.themeTitle = source.getWhatsappNumber();
        host.activity.reloadData();
        host.activity.themeDialog.dismiss();
    }
}
