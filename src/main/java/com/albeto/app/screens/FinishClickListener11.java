/*
 * Closes the terms list screen by finishing its activity when the bound view is tapped.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishClickListener11 implements View.OnClickListener {
    final Terms_List_Activity activity;


    FinishClickListener11(Terms_List_Activity activity) {
        super();

        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
