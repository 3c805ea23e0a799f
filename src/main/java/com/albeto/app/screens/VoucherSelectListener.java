/*
 * Sends a selected voucher row to one of two screens based on its pageIndex, passing type_show and
 * open_redeem false to either.
 */
package com.albeto.app.screens;

import android.content.Intent;

class VoucherSelectListener implements SelectionListener {

    final EC_Cart_Coupon.VoucherAdapter adapter;

    final ListingModel voucher;

    VoucherSelectListener(EC_Cart_Coupon.VoucherAdapter voucherAdapter, ListingModel voucherItem) {
        this.adapter = voucherAdapter;
        this.voucher = voucherItem;
    }

    @Override
    public void onSelected(int i) {
        Intent intent;
        // A pageIndex above 1 opens Voucher_List_Similar_V2 with the voucher id from getImageUrl
        // and an empty company id. Otherwise Voucher_Details_V2 opens with the receive id from
        // getTitle. getCity supplies type_show in both cases.
        if (voucher.getPageIndex() > 1) {
            intent = new Intent(adapter.activity, Voucher_List_Similar_V2.class);
            intent.putExtra("type_show", voucher.getCity());
            intent.putExtra("voucher_id", voucher.getImageUrl());
            intent.putExtra("company_id", "");
            intent.putExtra("open_redeem", false);
            adapter.activity.startActivity(intent);
            return;
        }
        intent = new Intent(adapter.activity, Voucher_Details_V2.class);
        intent.putExtra("type_show", voucher.getCity());
        intent.putExtra("voucher_receive_id", voucher.getTitle());
        intent.putExtra("open_redeem", false);
        adapter.activity.startActivity(intent);
    }
}
