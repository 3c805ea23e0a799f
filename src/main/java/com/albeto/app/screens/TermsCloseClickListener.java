/*
 * Closes the terms screen on click.
 */
package com.albeto.app.screens;

import android.view.View;

class TermsCloseClickListener implements View.OnClickListener {
    final Terms_Activity activity;

    TermsCloseClickListener(Terms_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
