/*
 * Closes the address list screen on click by finishing the activity, which returns to the previous
 * screen on the back stack.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishClickListener6 implements View.OnClickListener {
    final EC_Cart_Address_List activity;

    FinishClickListener6(EC_Cart_Address_List eC_Cart_Address_List) {
        this.activity = eC_Cart_Address_List;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
