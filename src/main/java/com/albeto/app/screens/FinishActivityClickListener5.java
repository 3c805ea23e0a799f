/*
 * Closes the similar-vouchers screen by calling finish on it when the attached view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishActivityClickListener5 implements View.OnClickListener{

    final Voucher_List_Similar_V2 owner;

    FinishActivityClickListener5(Voucher_List_Similar_V2 owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
