/*
 * Closes the password reset screen by finishing its activity.
 */
package com.albeto.app.screens;

import android.view.View;

class ResetPasswordCloseListener implements View.OnClickListener {
    private final ForgetPassword_Reset reset;

    ResetPasswordCloseListener(ForgetPassword_Reset reset) {
        this.reset = reset;
    }

    @Override
    public void onClick(View v) {
        reset.finish();
    }
}
