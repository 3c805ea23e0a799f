/*
 * Click handler that closes the order comment sending screen by calling finish on the activity
 * that owns it.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishSendClickListener implements View.OnClickListener{

    final EC_OrderDetails_CommSend owner;

    FinishSendClickListener(EC_OrderDetails_CommSend owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        owner.finish();

    }
}
