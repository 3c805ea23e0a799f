/*
 * Selection callback for the recommended list's adapter; its handler does nothing with the chosen
 * position.
 */
package com.albeto.app.screens;

class ProductDetailSelectionListener implements SelectionListener {
    final FO_Product_Detail.RecommendedAdapter owner;

    ProductDetailSelectionListener(FO_Product_Detail.RecommendedAdapter reecmmendedAdapter){
        this.owner = reecmmendedAdapter;
    }

    @Override
    public void onSelected(int position) {
    }
}
