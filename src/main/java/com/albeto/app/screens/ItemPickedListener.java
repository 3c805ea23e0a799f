/*
 * Selection callback for the merchant adapter; onSelected ignores the position and does nothing.
 */
package com.albeto.app.screens;

class ItemPickedListener implements SelectionListener {
    final FO_Home.MerchantAdapter adapter;


    ItemPickedListener(FO_Home.MerchantAdapter adapter) {
        super();

        this.adapter = adapter;
    }


    @Override
    public void onSelected(int position) {

    }
}
