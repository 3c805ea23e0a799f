/*
 * Click handler that opens FO_Cart_Detail from the owning FO_Cart's context, passing no extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CartClickListener3 implements View.OnClickListener {
    final FO_Cart owner;

    CartClickListener3(FO_Cart owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent pic = new Intent(owner.context, FO_Cart_Detail.class);
        owner.startActivity(pic);
    }
}
