/*
 * Click handler that marks every option in every group as unavailable and then dismisses the
 * detail popup.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.ArrayList;

class ProductDetailClearClickListener implements View.OnClickListener {
    final FO_Product_Detail detail;
    final ArrayList list;

    ProductDetailClearClickListener(FO_Product_Detail productDetail, ArrayList groups) {
        detail = productDetail;
        list = groups;
    }

    @Override
    public void onClick(View view) {
        for (int groupIndex = 0; groupIndex < list.size(); ++groupIndex) {
            // The raw lists must hold ProductInfo2 and ProductItem objects; anything else throws
            // ClassCastException here.
            ProductInfo2 group = (ProductInfo2) list.get(groupIndex);

            for (int i = 0; i < group.getOptions().size(); ++i) {
                ProductItem option = group.getOptions().get(i);

                // Whatever the option's current value, it is set unavailable and stored back at
                // the same index.
                if (option.available) {
                    option.setAvailable(false);
                    group.getOptions().set(i, option);
                } else {
                    option.setAvailable(false);
                    group.getOptions().set(i, option);
                }
            }
        }

        // The popup is dismissed only after all groups are processed; with an empty list it is
        // simply dismissed.
        detail.popup.dismiss();
    }
}
