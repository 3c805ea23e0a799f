/*
 * Returns to Home_C3 on click. CLEAR_TOP together with SINGLE_TOP finishes the activities above an
 * existing Home_C3 and delivers the intent to that instance instead of creating a new one.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final ForgetPassword_Reset host;

    ResetClickListener(ForgetPassword_Reset host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.activity, Home_C3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        host.startActivity(intent);
    }
}
