package com.albeto.app.screens;

class CartSelectListener implements SelectionListener{
    final ListingModel helper;
    final FO_Cart_Detail.ListingAdapter outer;
    CartSelectListener(FO_Cart_Detail.ListingAdapter listingAdapter,ListingModel helper){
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
        cartDetail.new CartOptionTask(cartDetail.cartId, cartDetail.itemId, this.helper.getImageUrl(), this.helper.getTitle(), this.helper.getThumbnailUrl()).execute(new String[0]);
        outer.cartDetail.optionText.setText(this.helper.getLabel());
        outer.cartDetail.optionDialog.dismiss();
    }
}
