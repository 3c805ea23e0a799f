/*
 * Click handler that closes the order detail activity by calling finish on it.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishActivityClickListener7
    implements View.OnClickListener {
    final Food_Order_Detail2 detail;

    FinishActivityClickListener7(Food_Order_Detail2 detail) {
        this.detail = detail;
    }

    public void onClick(View v) {
        detail.finish();
    }
}
