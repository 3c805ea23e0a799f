/*
 * Shows a "Not Applicable" toast when a voucher with status "0" is tapped on the food home screen.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class FoodHomeItemClickListener implements View.OnClickListener {
    final FO_Home.VoucherAdapter owner;
    final FO_Home.Voucher item;
    FoodHomeItemClickListener(FO_Home.VoucherAdapter owner, FO_Home.Voucher item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // An empty status skips the check. Any status other than "0" does nothing on click.
        if (item.getVoucherStatus().length() > 0) {
            if (item.getVoucherStatus().equals("0")) {
                Toast.makeText(owner.home.appContext, "Not Applicable", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
