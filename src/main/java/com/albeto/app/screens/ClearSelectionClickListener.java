/*
 * Marks every option in every product option group unavailable, then closes the product's popup
 * window.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.ArrayList;

class ClearSelectionClickListener implements View.OnClickListener {
    final FO_Product product;
    /**
     * Raw list; each element is cast to ProductInfo2, so an element of any other type throws
     * ClassCastException.
     */
    final ArrayList groups;
    ClearSelectionClickListener(FO_Product product, ArrayList groups) {
        this.product = product;
        this.groups = groups;
    }

    @Override
    public void onClick(View view) {
        for(int i=0; i<groups.size(); i++) {
            ProductInfo2 group = (ProductInfo2) groups.get(i);
            for (int j = 0; j < group.getOptions().size(); j++) {
                ProductItem pd = group.getOptions().get(j);
                // Both branches set available to false and store the item back at index j, so
                // every option ends unavailable whatever it held before.
                if (pd.available == true) {
                    pd.setAvailable(false);
                    group.getOptions().set(j, pd);
                } else {
                    pd.setAvailable(false);
                    group.getOptions().set(j, pd);
                }
            }
        }
        product.popupWindow.dismiss();
    }
}
