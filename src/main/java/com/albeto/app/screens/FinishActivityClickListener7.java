package com.albeto.app.screens;

import android.view.View;

class FinishActivityClickListener7
    implements View.OnClickListener {
    final Food_Order_Detail2 this$0;

    FinishActivityClickListener7(Food_Order_Detail2 p1) {
        this$0 = p1;
    }

    /**
     * Closes the Food_Order_Detail2 screen on any click.
     */
    public void onClick(View v) {
        this$0.finish();
    }
}
