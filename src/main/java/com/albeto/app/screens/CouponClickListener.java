package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Restarts Coupon_Activity with the same company id and name, then finishes the current instance.
 */
class CouponClickListener implements View.OnClickListener {
    final Coupon_Activity cc;
    CouponClickListener(Coupon_Activity cc) {
        this.cc = cc;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(cc, Coupon_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("company_id", cc.companyId);
        bundle.putString("company_name", cc.companyName);
        intent.putExtras(bundle);
        cc.startActivity(intent);
        cc.finish();
    }
}
