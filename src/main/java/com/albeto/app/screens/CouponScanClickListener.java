/*
 * Click handler that opens Scan_Page_General for the coupon screen's company, passing companyId
 * under the "company_id" extra. It then finishes Coupon_Activity so that back navigation does not
 * return to it.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CouponScanClickListener implements View.OnClickListener {
    final Coupon_Activity activity;

    CouponScanClickListener(Coupon_Activity coupon_Activity) {
        this.activity = coupon_Activity;
    }

    public void onClick(View v) {
        Intent k = new Intent(this.activity.context, Scan_Page_General.class);

        Bundle bu = new Bundle();
        bu.putString("company_id", this.activity.companyId);
        k.putExtras(bu);
        this.activity.startActivity(k);
        this.activity.finish();
    }
}
