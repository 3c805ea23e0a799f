/*
 * Closes the Package_Details_Activity on any click by calling finish on it. The view passed in is
 * ignored.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishActivityClickListener2 implements View.OnClickListener {
    final Package_Details_Activity activity;

    FinishActivityClickListener2(Package_Details_Activity package_Details_Activity) {
        this.activity = package_Details_Activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
