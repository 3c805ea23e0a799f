package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OpenHomeClickListener implements View.OnClickListener {
    final Food_Order_List orderList;

    OpenHomeClickListener(Food_Order_List orderList) {
        this.orderList = orderList;
    }

    @Override
    public void onClick(View v) {
        // CLEAR_TOP and SINGLE_TOP reuse an existing Home_C3 and drop the
        // activities above it.
        Intent intent = new Intent(this.orderList.context, Home_C3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.orderList.startActivity(intent);
    }
}
