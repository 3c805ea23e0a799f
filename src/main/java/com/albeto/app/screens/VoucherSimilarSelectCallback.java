/*
 * Opens voucher details for a similar voucher that was picked. It passes ids as extras and also
 * writes them into the "foodOrder" preferences.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;

class VoucherSimilarSelectCallback implements SelectionListener {
    final Voucher_List_Similar_V2.VoucherAdapter adapter;
    final ListingModel voucher;

    VoucherSimilarSelectCallback(Voucher_List_Similar_V2.VoucherAdapter voucherAdapter, ListingModel listingModel) {
        this.adapter = voucherAdapter;
        this.voucher = listingModel;
    }

    @Override
    public void onSelected(int position) {
        Intent intent = new Intent(this.adapter.context, Voucher_Details_V2.class);
        // Model getters feed differently named keys: the city value goes out as "type_show", and
        // the title as the receive id.
        intent.putExtra("type_show", this.voucher.getCity());
        intent.putExtra("voucher_receive_id", this.voucher.getTitle());
        intent.putExtra("open_redeem", false);
        this.adapter.outer.startActivity(intent);
        // startActivity returns before the new screen is created, so these apply() writes are
        // already visible in memory when it starts.
        SharedPreferences.Editor editor = this.adapter.outer.getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
        editor.putString("company_id", this.voucher.getThumbnailUrl());
        editor.putString("voucher_receive_id", this.voucher.getTitle());
        editor.putString("voucher_id", this.voucher.getImageUrl());
        editor.apply();
    }
}
