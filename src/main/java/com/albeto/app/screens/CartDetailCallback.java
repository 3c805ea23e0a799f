package com.albeto.app.screens;

class CartDetailCallback implements OnCountSelectedCallback {
    final FO_Cart_Detail.CartAdapter adapter;

    CartDetailCallback(FO_Cart_Detail.CartAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Picking a count does nothing here.
     */
    @Override
    public void onCountSelected(int number) {
    }
}
