/*
 * Selection listener for a FO_Cart_Detail.CartDetailHolder; onSelected receives a number and takes
 * no action.
 */
package com.albeto.app.screens;

class CartDetailCallback implements SelectionListener {
    final FO_Cart_Detail.CartDetailHolder adapter;

    CartDetailCallback(FO_Cart_Detail.CartDetailHolder adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelected(int number) {

    }
}
