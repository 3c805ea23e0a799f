package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class UnavailableToastListener2
    implements View.OnClickListener {
    final FO_Product_Detail this$0;

    UnavailableToastListener2(FO_Product_Detail p1) {
        this$0 = p1;
    }

    /**
     * Every click only shows the current-not-available message as a long toast.
     */
    public void onClick(View v) {
        Toast.makeText(
                 this$0.getApplicationContext(),
                 this$0.resources.getString(R.string.current_not_available),
                 Toast.LENGTH_LONG)
             .show();
    }
}
