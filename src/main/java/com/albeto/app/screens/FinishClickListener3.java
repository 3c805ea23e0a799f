/*
 * Closes the customize screen on click with finish, returning to the activity below it in the back
 * stack.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {
    final Scan_Home_Customize screen;

    FinishClickListener3(Scan_Home_Customize customize) {
        this.screen = customize;
    }

    @Override
    public void onClick(View v) {
        this.screen.finish();
    }
}
