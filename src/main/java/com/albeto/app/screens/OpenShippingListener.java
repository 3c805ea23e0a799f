/*
 * Click handler on the account settings screen that opens the shipping profile screen. It builds
 * the intent from the activity's stored context and starts it from the activity.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OpenShippingListener implements View.OnClickListener {
    final EC_Account_Setting activity;

    OpenShippingListener(EC_Account_Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, EC_ShippingProfile.class);
        activity.startActivity(intent);
    }
}
