/*
 * Takes the user from the forget-password screen back to Home_C3 on a click. The intent is built
 * from the activity's stored context and started from the activity itself.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ForgetPasswordHomeListener implements android.view.View.OnClickListener {

    final ForgetPassword_Activity activity;

    ForgetPasswordHomeListener(ForgetPassword_Activity forgetpassword_activity) {
        activity = forgetpassword_activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, Home_C3.class);
        // An existing Home_C3 is reused, and the screens above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
