package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class CartDetailClickListener3 implements View.OnClickListener {
    final FO_Cart_Detail.CartDetailHolder detailHolder;
    final FO_Cart_Detail.CartDetailRow rowHolder;

    CartDetailClickListener3(FO_Cart_Detail.CartDetailHolder detailHolder, FO_Cart_Detail.CartDetailRow rowHolder) {
        this.detailHolder = detailHolder;
        this.rowHolder = rowHolder;
    }

    @Override
    public void onClick(View v) {
        // An empty availability shows "Not Applicable"; a non-empty value other than "1" does
        // nothing.
        if (rowHolder.getAvailability().length()> 0) {
            if(rowHolder.getAvailability().equals("1")) {
                detailHolder.outer.new CartUpdateTask(detailHolder.outer.cartUrl, detailHolder.outer.session, rowHolder.getProductId(), "1").execute();
                // The total label is set right after the task is launched and does not wait for
                // its result.
                detailHolder.outer.totalText.setText(rowHolder.getTotalText());
            }
        } else {
            Toast.makeText(detailHolder.outer.context, "Not Applicable", Toast.LENGTH_SHORT).show();
        }
    }
}
