package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class CartDetailClickListener3 implements View.OnClickListener {
    final FO_Cart_Detail.CartDetailHolder detailHolder;
    final FO_Cart_Detail.CartDetailRow row;

    CartDetailClickListener3(FO_Cart_Detail.CartDetailHolder detailHolder, FO_Cart_Detail.CartDetailRow row) {
        this.detailHolder = detailHolder;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        // An empty appliable value shows "Not Applicable"; a non-empty value other than "1" does
        // nothing.
        if (row.getAppliable().length()> 0) {
            if(row.getAppliable().equals("1")) {
                detailHolder.outer.new CartUpdateTask(detailHolder.outer.sessionId, detailHolder.outer.orderId, row.getCouponId(), "1").execute();
                // The voucher label is set right after the task is launched and does not wait for
                // its result.
                detailHolder.outer.voucherNameView.setText(row.getName());

            }
        } else {
            Toast.makeText(detailHolder.outer.context, "Not Applicable", Toast.LENGTH_SHORT).show();
        }
    }
}
