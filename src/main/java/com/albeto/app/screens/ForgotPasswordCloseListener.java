/*
 * Close handler that finishes ForgetPassword_Activity when the view it is attached to is clicked,
 * ending that screen.
 */
package com.albeto.app.screens;

import android.view.View;

class ForgotPasswordCloseListener implements View.OnClickListener {
    final ForgetPassword_Activity activity;

    ForgotPasswordCloseListener(ForgetPassword_Activity forgetPassword_Activity) {
        this.activity =forgetPassword_Activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
