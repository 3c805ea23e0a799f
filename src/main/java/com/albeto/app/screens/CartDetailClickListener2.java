package com.albeto.app.screens;

import android.view.View;

class CartDetailClickListener2 implements View.OnClickListener {
	final FO_Cart_Detail.ChoiceAdapter adapterHolder;
	final ListingModel detail;

	CartDetailClickListener2(FO_Cart_Detail.ChoiceAdapter adapter, ListingModel listingModel) {
		this.adapterHolder = adapter;
		this.detail = listingModel;
	}

	/**
	 * The update starts in the background.
	 */
	public void onClick(View view) {
		(this.adapterHolder.host.new UpdateCartTask(this.adapterHolder.host.cartId,
				this.adapterHolder.host.productId, this.detail.getImageUrl(),
				this.detail.getTitle(), this.detail.getThumbnailUrl()))
				.execute(new String[0]);
		// The label and dialog change right away, without waiting for the update to finish.
		this.adapterHolder.host.selectedChoiceText.setText(this.detail.getLabel());
		this.adapterHolder.host.choiceDialog.dismiss();
	}
}
