/*
 * Click handler that opens the general scan page for the coupon screen's company, passing
 * companyId in the company_id extra. It then finishes the coupon activity so Back does not return
 * to it.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ScanCouponClickListener implements View.OnClickListener {
    final Coupon_Activity_V2 couponActivity;

    ScanCouponClickListener(Coupon_Activity_V2 couponActivity) {
        this.couponActivity = couponActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.couponActivity.context, Scan_Page_General.class);
        Bundle extras = new Bundle();
        extras.putString("company_id", this.couponActivity.companyId);
        intent.putExtras(extras);
        this.couponActivity.startActivity(intent);
        this.couponActivity.finish();
    }
}
