/*
 * Starts a new CancelTask of the reset screen with its reset key on each click.
 */
package com.albeto.app.screens;

import android.view.View;

class ResetPasswordClickListener2 implements View.OnClickListener {
    final ForgetPassword_Reset reset;

    ResetPasswordClickListener2(ForgetPassword_Reset reset) {
        this.reset = reset;
    }

    @Override
    public void onClick(View v) {
        reset.new CancelTask(reset.resetKey).execute();
    }
}
