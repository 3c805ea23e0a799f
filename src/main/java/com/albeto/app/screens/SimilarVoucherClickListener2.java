/*
 * On a click on a similar voucher row, starts a new ReferralListTask on the adapter's outer
 * activity with the voucher's title and the voucher itself.
 */
package com.albeto.app.screens;

import android.view.View;

class SimilarVoucherClickListener2  implements View.OnClickListener {
    final ListingModel voucher;
    final Voucher_List_Similar_V2.VoucherAdapter adapter;

    SimilarVoucherClickListener2(Voucher_List_Similar_V2.VoucherAdapter adapter, ListingModel voucher) {
        this.adapter = adapter;
        this.voucher = voucher;
    }

    @Override
    public void onClick(View v) {
        adapter.outer.new ReferralListTask(voucher.getTitle(), voucher).execute();
    }


}
