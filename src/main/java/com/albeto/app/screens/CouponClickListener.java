package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CouponClickListener implements View.OnClickListener {
    final Coupon_Activity activity;
    CouponClickListener(Coupon_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Coupon_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("company_id", activity.companyId);
        bundle.putString("company_name", activity.companyName);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Finishing after startActivity replaces this screen rather than leaving a second copy
        // behind it.
        activity.finish();
    }
}
