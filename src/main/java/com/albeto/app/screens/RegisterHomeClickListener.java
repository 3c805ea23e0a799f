/*
 * Sends the user from Register_Activity to Home_C3. When a Home_C3 already exists in the task, it
 * is brought forward and any screens above it are finished instead of a second copy being started.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class RegisterHomeClickListener implements View.OnClickListener {
    final Register_Activity registerActivity;

    RegisterHomeClickListener(Register_Activity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.registerActivity.context, Home_C3.class);
        // setFlags replaces any flags already on the intent with CLEAR_TOP and SINGLE_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.registerActivity.startActivity(intent);
    }
}
