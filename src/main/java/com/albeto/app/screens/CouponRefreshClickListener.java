/*
 * Reloads the coupon screen. It starts a fresh Coupon_Activity with the same company extras,
 * finishes the current instance and dismisses that instance's QR dialog.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CouponRefreshClickListener implements View.OnClickListener {
    final Coupon_Activity couponActivity;
    CouponRefreshClickListener(Coupon_Activity cactivity){
        couponActivity=cactivity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(couponActivity, Coupon_Activity.class);
        Bundle extra=new Bundle();
        // The extras repeat the current instance's company id and name, so the new instance opens
        // on the same company.
        extra.putString("company_id",couponActivity.companyId);
        extra.putString("company_name",couponActivity.companyName);
        intent.putExtras(extra);
        couponActivity.startActivity(intent);
        couponActivity.finish();
        couponActivity.qrDialog.dismiss();
    }
}
