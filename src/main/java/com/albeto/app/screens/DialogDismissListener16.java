/*
 * Click handler that only dismisses the Dialog passed to its constructor, which also takes an
 * EC_Product_Details screen.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener16 implements View.OnClickListener {
    final EC_Product_Details details;
    final Dialog dialog;
     DialogDismissListener16(EC_Product_Details details,Dialog dialog){
        this.details=details;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
