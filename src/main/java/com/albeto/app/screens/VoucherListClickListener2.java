/*
 * Opens a screen for the selected voucher, chosen by the voucher's page index: an index above 1
 * goes to Voucher_List_Similar_V2, otherwise Voucher_Details_V2 opens, and both screens get
 * open_redeem false.
 */
package com.albeto.app.screens;

import android.content.Intent;

class VoucherListClickListener2 implements SelectionListener {
    final Voucher_List_GroupList.VoucherAdapter adapter; 
        final ListingModel voucher;

        VoucherListClickListener2(Voucher_List_GroupList.VoucherAdapter adapter, ListingModel voucher) {
            this.adapter = adapter;
            this.voucher = voucher;
        }

        @Override
        public void onSelected(int pos) {
            Intent intent;
            // For example, a page index of 2 opens the similar list with the outer screen's
            // company id. An index of 1, 0 or below opens details keyed by the voucher's title
            // value. The pos argument plays no part.
            if (voucher.getPageIndex() > 1) {
                intent = new Intent(adapter.context, Voucher_List_Similar_V2.class);
                intent.putExtra("type_show", voucher.getCity());
                intent.putExtra("voucher_id", voucher.getImageUrl());
                intent.putExtra("company_id", adapter.outer.companyId);
                intent.putExtra("open_redeem", false);
                adapter.outer.startActivity(intent);
            } else {
                intent = new Intent(adapter.context, Voucher_Details_V2.class);
                intent.putExtra("type_show", voucher.getCity());
                intent.putExtra("voucher_receive_id", voucher.getTitle());
                intent.putExtra("open_redeem", false);
                adapter.outer.startActivity(intent);
            }
        }
}
