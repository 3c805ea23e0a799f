/*
 * Opens a voucher screen from the cart coupon list. Vouchers with a page index above 1 open the
 * similar-vouchers list; the rest open the voucher details screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class VoucherOpenClickListener implements View.OnClickListener {
    final EC_Cart_Coupon.VoucherAdapter owner;
    final ListingModel voucher;

    VoucherOpenClickListener(EC_Cart_Coupon.VoucherAdapter owner, ListingModel voucher) {
        this.owner = owner;
        this.voucher = voucher;
    }

    @Override
    public void onClick(View view) {
        // Open Details Page
        if(voucher.getPageIndex()>1) {
            // A page index of 2 or more comes here, while 1, 0 or a negative value takes the
            // details branch. The voucher id sent here is getImageUrl(), and company_id is empty.
            Intent mainpage = new Intent(owner.context, Voucher_List_Similar_V2.class);
            mainpage.putExtra("type_show", voucher.getCity());
            mainpage.putExtra("voucher_id", voucher.getImageUrl());
            mainpage.putExtra("company_id", "");
            mainpage.putExtra("open_redeem", false);
            owner.activity.startActivity(mainpage);
        } else {
            // The details screen gets getTitle() as voucher_receive_id and opens with share on and
            // redeem off.
            Intent shopDetail = new Intent(owner.context, Voucher_Details_V2.class);
            shopDetail.putExtra("type_show", voucher.getCity());
            shopDetail.putExtra("voucher_receive_id", voucher.getTitle());
            shopDetail.putExtra("open_redeem", false);
            shopDetail.putExtra("open_share", true);
            owner.activity.startActivity(shopDetail);
        }
    }
}
