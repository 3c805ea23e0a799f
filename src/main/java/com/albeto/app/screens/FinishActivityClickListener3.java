/*
 * Click handler that finishes the register activity, closing it and returning to whatever screen
 * is beneath it.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishActivityClickListener3 implements View.OnClickListener {

    final Register_Activity activity;

    @Override
    public void onClick(View view) {
        activity.finish();
    }

    FinishActivityClickListener3(Register_Activity registeractivity) {
        activity = registeractivity;
    }
}
