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
        FO_Cart_Detail cartDetail = outer.cartDetail;
        // The task starts before the label is updated and the dialog is closed.
        cartDetail.new ApplyVoucherTask(cartDetail.sessionId, cartDetail.orderId, this.voucher.getVoucherId(), this.voucher.getVoucherReceiveId(), this.voucher.getCompanyId()).execute(new String[0]);
        outer.cartDetail.voucherNameView.setText(this.voucher.getLabel());
        outer.cartDetail.voucherDialog.dismiss();

    }
}
