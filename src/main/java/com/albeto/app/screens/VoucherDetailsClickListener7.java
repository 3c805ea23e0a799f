/*
 * Opens the voucher details screen for a voucher from the similar list and stores the voucher's
 * ids in the "foodOrder" preferences.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.content.Context;

class VoucherDetailsClickListener7 implements View.OnClickListener {
    final Voucher_List_Similar_V2.VoucherAdapter adapter;
    final ListingModel item;


    VoucherDetailsClickListener7(Voucher_List_Similar_V2.VoucherAdapter adapter,
        ListingModel item) {
        super();

        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.adapter.context, Voucher_Details_V2.class);
        // ListingModel fields carry the voucher data: getCity fills "type_show" and getTitle fills
        // the receive id, and "open_redeem" is always true here.
        i.putExtra("type_show", this.item.getCity());
        i.putExtra("voucher_receive_id", this.item.getTitle());
        i.putExtra("open_redeem", true);
        this.adapter.outer.startActivity(i);
        // apply updates memory at once, so the new screen can read these
        // values once it starts.
        SharedPreferences preferences = this.adapter.outer
            .getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Preferences take company_id from the thumbnail URL field, voucher_receive_id from the
        // title, and voucher_id from the image URL field; the receive id also goes into the intent
        // above.
        editor.putString("company_id", this.item.getThumbnailUrl());
        editor.putString("voucher_receive_id", this.item.getTitle());
        editor.putString("voucher_id", this.item.getImageUrl());
        editor.apply();
    }
}
