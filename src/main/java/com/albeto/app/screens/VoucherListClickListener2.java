package com.albeto.app.screens;

import android.content.Intent;

/**
 * Selection handler for one voucher row. The list opened depends on the voucher's page index.
 */
class VoucherListClickListener2 implements SelectionListener {
    final Voucher_List_GroupList.VoucherAdapter groupList; 
        final ListingModel voucher;

        VoucherListClickListener2(Voucher_List_GroupList.VoucherAdapter groupList, ListingModel voucher) {
            this.groupList = groupList;
            this.voucher = voucher;
        }

        @Override
        public void onSelected(int pos) {
            Intent i2;
            // A page index above 1 opens the similar-voucher list for the company. An index of 1
            // or less, including 0 or negative values, opens the voucher details screen.
            if (voucher.getPageIndex() > 1) {
                i2 = new Intent(groupList.context, Voucher_List_Similar_V2.class);
                i2.putExtra("type_show", voucher.getCity());
                i2.putExtra("voucher_id", voucher.getImageUrl());
                i2.putExtra("company_id", groupList.outer.companyId);
                // Both screens are opened with open_redeem false, so redeem is never opened
                // straight from the list.
                i2.putExtra("open_redeem", false);
                groupList.outer.startActivity(i2);
            } else {
                i2 = new Intent(groupList.context, Voucher_Details_V2.class);
                i2.putExtra("type_show", voucher.getCity());
                i2.putExtra("voucher_receive_id", voucher.getTitle());
                i2.putExtra("open_redeem", false);
                groupList.outer.startActivity(i2);
            }
        }
}
