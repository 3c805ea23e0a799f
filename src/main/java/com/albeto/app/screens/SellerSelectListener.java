/*
 * Picks a seller on FO_Homev2. It saves the seller id and store name in the foodOrder preferences,
 * then opens one of two product screens depending on the seller's product count.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class SellerSelectListener implements View.OnClickListener {
    final FO_Homev2.MerchantAdapter host;
    final FO_Homev2.MerchantModel merchant;

    SellerSelectListener(FO_Homev2.MerchantAdapter host, FO_Homev2.MerchantModel merchant) {
        this.host = host;
        this.merchant = merchant;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences share = host.outer.getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString("seller_id", merchant.getSellerId());
        edit.putString("seller_name_en", merchant.getStoreName());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // reads made later in this process see the new seller.
        edit.apply();
        // More than 40 products opens FO_Product_wPage; 40 or fewer opens FO_Product. Example: 41
        // opens the first, 40 the second.
        if(merchant.getTotalProduct()>40) {
            Intent intent = new Intent(host.context, FO_Product_wPage.class);
            host.outer.startActivity(intent);
        }
        else{
            Intent intent = new Intent(host.context, FO_Product.class);
            host.outer.startActivity(intent);
        }


    }
}
