package com.albeto.app.screens;

class CartSelectListener implements SelectionListener{
    final ListingModel helper;
    final FO_Cart_Detail.VoucherAdapter outer;
    CartSelectListener(FO_Cart_Detail.VoucherAdapter listingAdapter,ListingModel helper){
        this.outer = listingAdapter;
        this.helper = helper;
    }
    /**
     * position is ignored. The option comes from the helper captured at construction.
     */
    @Override
    public void onSelected(int position) {
        FO_Cart_Detail cartDetail = outer.cartDetail;
        // The task starts before the label is updated and the dialog is closed.
        cartDetail.new ApplyVoucherTask(cartDetail.sessionId, cartDetail.orderId, this.helper.getImageUrl(), this.helper.getTitle(), this.helper.getCompanyId()).execute(new String[0]);
        outer.cartDetail.voucherNameView.setText(this.helper.getLabel());
        outer.cartDetail.voucherDialog.dismiss();

    }
}
