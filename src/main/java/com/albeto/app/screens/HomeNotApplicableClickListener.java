/*
 * Shows a "Not Applicable" toast when a voucher item's appliable flag is the string "0". For any
 * other value, the click does nothing.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class HomeNotApplicableClickListener implements View.OnClickListener {
    final FO_Homev2.VoucherAdapter outerAdapter;
    final FO_Homev2.VoucherModel item;
    HomeNotApplicableClickListener(FO_Homev2.VoucherAdapter outerAdapter,FO_Homev2.VoucherModel item){
        this.outerAdapter=outerAdapter;
        this.item=item;
    }
    @Override
    public void onClick(View v) {
        // Both tests call getAppliable(), so it must be non-null. An empty string fails the length
        // test.
        if ((item.getAppliable().length() > 0) &&
                (item.getAppliable().equals("0"))) {
            Toast.makeText(outerAdapter.owner.activityContext, "Not Applicable",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
