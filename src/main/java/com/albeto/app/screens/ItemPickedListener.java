package com.albeto.app.screens;

/**
 * Selection listener whose callback takes no action.
 */
class ItemPickedListener implements SelectionListener {
    final FO_Home.MerchantAdapter home;


    ItemPickedListener(FO_Home.MerchantAdapter paramMerchantAdapter) {
        super();

        this.home = paramMerchantAdapter;
    }


    /**
     * The selected index is ignored.
     */
    @Override
    public void onSelected(int position) {

    }
}
