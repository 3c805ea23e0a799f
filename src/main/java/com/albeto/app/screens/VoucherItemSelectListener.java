/*
 * On selection, opens the voucher detail screen with the item's company id as the voucher_id
 * extra, started from the adapter's home activity; the position argument plays no part.
 */
package com.albeto.app.screens;

import android.content.Intent;

class VoucherItemSelectListener implements SelectionListener {
    final PO_Voucher_Home.VoucherCardAdapter adapter;
    final ListingItem item;

    VoucherItemSelectListener(PO_Voucher_Home.VoucherCardAdapter adapter, ListingItem listingItem ) {
        this.adapter = adapter;
        item = listingItem;
    }

    public void onSelected( int position ) {
        Intent details = new Intent( adapter.context, PO_Voucher_Detail.class);
        System.out.println( "Voucher id: " + item.getCompanyId() );
        details.putExtra( "voucher_id", item.getCompanyId() );
        adapter.home.startActivity( details );
    }
}
