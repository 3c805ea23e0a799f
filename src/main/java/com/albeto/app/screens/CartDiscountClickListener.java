/*
 * Shows a short "Not Applicable" toast when a cart discount row is clicked and that row's
 * applicable flag is exactly "0". Any other value, including an empty string, does nothing.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class CartDiscountClickListener implements View.OnClickListener {
    final FO_Cart_Detail.CartDetailHolder cartDetail;
    final FO_Cart_Detail.CartDetailRow discountItem;

    CartDiscountClickListener(FO_Cart_Detail.CartDetailHolder cartDetail, FO_Cart_Detail.CartDetailRow discountItem) {
        this.cartDetail = cartDetail;
        this.discountItem = discountItem;
    }

    @Override
    public void onClick(View v) {
        // getAppliable() is called twice and must not return null. For example, "1" or "" gives no
        // feedback at all.
        if(((discountItem.getAppliable().length() > 0)
                && (discountItem.getAppliable().equals("0"))) ){
            Toast.makeText(cartDetail.outer.context,

                    "Not Applicable", Toast.LENGTH_SHORT).show();
        }
    }
}
