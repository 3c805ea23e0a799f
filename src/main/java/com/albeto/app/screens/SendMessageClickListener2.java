/*
 * Click listener that passes any click to EC_OrderDetails_CommSend.sendMessage.
 */
package com.albeto.app.screens;

import android.view.View;

class SendMessageClickListener2 implements View.OnClickListener {
    final EC_OrderDetails_CommSend send;
    SendMessageClickListener2(EC_OrderDetails_CommSend send){
        this.send = send;
    }
    @Override
    public void onClick(View v) {
        send.sendMessage();
    }
}
