/*
 * Closes the Promo_Activity it was built with when the view is tapped, returning to whatever
 * screen lies beneath it in the back stack.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishActivityClickListener4 implements View.OnClickListener {
    final Promo_Activity activity;

    FinishActivityClickListener4(Promo_Activity promo_Activity) {
        this.activity = promo_Activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
