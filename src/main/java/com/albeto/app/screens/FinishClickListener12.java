/*
 * Click handler that closes the CheckIn_OtherList screen by finishing the activity.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishClickListener12 implements View.OnClickListener {
    final CheckIn_OtherList list;

    FinishClickListener12(CheckIn_OtherList list) {
        this.list = list;
    }

    public void onClick(View v) {
        list.finish();
    }
}
