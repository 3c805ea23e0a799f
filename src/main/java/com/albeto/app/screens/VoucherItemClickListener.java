/*
 * Opens a voucher from a group list: vouchers offered by more than one vendor go to the
 * similar-voucher list, others straight to the voucher details.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class VoucherItemClickListener implements View.OnClickListener {
    final Voucher_List_GroupList.VoucherAdapter adapter;
    final ListingModel voucher;

    VoucherItemClickListener(Voucher_List_GroupList.VoucherAdapter adapter, ListingModel voucher) {
        this.adapter = adapter;
        this.voucher = voucher;
    }

    @Override
    public void onClick(View v) {
        // A vendor count of 2 or more opens Voucher_List_Similar_V2 with the voucher and company
        // ids; 1 or 0 opens Voucher_Details_V2 with the received-voucher id instead, and only that
        // path asks to show sharing.
        if (voucher.getVendorCount() > 1) {

            Intent intent = new Intent(adapter.context, Voucher_List_Similar_V2.class);
            intent.putExtra("type_show", voucher.getTypeShow());
            intent.putExtra("voucher_id", voucher.getVoucherId());
            intent.putExtra("company_id", adapter.outer.companyId);
            intent.putExtra("open_redeem", false);  // false means not open Redeem
            adapter.outer.startActivity(intent);
        } else {
            Intent intent = new Intent(adapter.context, Voucher_Details_V2.class);
            intent.putExtra("type_show", voucher.getTypeShow());
            intent.putExtra("voucher_receive_id", voucher.getVoucherReceiveId());
            intent.putExtra("open_redeem", false);  // false means not open Redeem
            intent.putExtra("open_share", true);
            adapter.outer.startActivity(intent);
        }
    }
}
