/*
 * Click handler that starts FO_Cart from the host's context with the string extra "frompage" set
 * to "seller_details".
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class SellerClickListener implements View.OnClickListener {
    final FO_Product host;

    SellerClickListener(FO_Product host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Intent pic = new Intent(host.context, FO_Cart.class);
        pic.putExtra("frompage", "seller_details");
        host.startActivity(pic);
    }
}
