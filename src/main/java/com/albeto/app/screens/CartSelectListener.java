/*
 * Applies the chosen voucher to the cart's order, shows the voucher's label and closes the picker.
 */
package com.albeto.app.screens;

class CartSelectListener implements SelectionListener{
    final ListingModel voucher;
    final FO_Cart_Detail.VoucherAdapter outer;
    CartSelectListener(FO_Cart_Detail.VoucherAdapter outer,ListingModel voucher){
        this.outer = outer;
        this.voucher = voucher;
    }
    /**
     * position is ignored. The option comes from the voucher captured at construction.
     */
    @Override
    public void onSelected(int position) {
        // The session and order ids are read from the cart screen at click time, and the three
        // voucher ids come from the voucher captured at construction.
        outer.cartDetail.new ApplyVoucherTask(outer.cartDetail.sessionId, outer.cartDetail.orderId, this.voucher.getVoucherId(), this.voucher.getVoucherReceiveId(), this.voucher.getCompanyId()).execute(new String[0]);
        outer.cartDetail.voucherNameView.setText(this.voucher.getLabel());
        outer.cartDetail.voucherDialog.dismiss();

    }
}
