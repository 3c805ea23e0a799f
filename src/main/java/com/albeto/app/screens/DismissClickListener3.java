/*
 * Click handler tied to a Home_C3 screen that dismisses the Dialog it was constructed with and
 * does nothing else on click.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissClickListener3 implements View.OnClickListener {
    final Home_C3 home_C3;
    final Dialog dialog;

    DismissClickListener3(Home_C3 home_C3, Dialog dialog) {
        this.home_C3 = home_C3;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
