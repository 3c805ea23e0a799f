/*
 * Reloads the coupon screen by starting a new Coupon_Activity_V2 that carries the current
 * company_id and company_name extras. It then finishes the current instance and dismisses the
 * dialog that holds this button.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CouponReloadClickListener implements View.OnClickListener {
    final Coupon_Activity_V2 activity;
    final Dialog dialog;

    CouponReloadClickListener(Coupon_Activity_V2 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, Coupon_Activity_V2.class);
        Bundle bundle = new Bundle();
        bundle.putString("company_id", this.activity.companyId);
        bundle.putString("company_name", this.activity.companyName);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        // The new activity is started before this one finishes, so the task is never left without
        // the coupon screen.
        this.activity.finish();
        this.dialog.dismiss();
    }
}
