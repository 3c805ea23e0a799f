/*
 * Returns to the home screen. Clear-top with single-top reuses a home screen already in the task
 * and closes the screens above it, rather than creating another one.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class SimilarVoucherHomeListener implements View.OnClickListener {
    final Voucher_List_Similar_V2 list;

    SimilarVoucherHomeListener(Voucher_List_Similar_V2 list){
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(list.context, Home_C3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        list.startActivity(intent);
    }
}
