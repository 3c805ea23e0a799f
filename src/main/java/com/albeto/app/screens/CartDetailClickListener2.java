package com.albeto.app.screens;

import android.view.View;

class CartDetailClickListener2 implements View.OnClickListener {
	final FO_Cart_Detail.VoucherAdapter adapterHolder;
	final ListingModel detail;

	CartDetailClickListener2(FO_Cart_Detail.VoucherAdapter adapter, ListingModel listingModel) {
		this.adapterHolder = adapter;
		this.detail = listingModel;
	}

	/**
	 * The update starts in the background.
	 */
	public void onClick(View view) {
		(this.adapterHolder.cartDetail.new ApplyVoucherTask(this.adapterHolder.cartDetail.sessionId,
				this.adapterHolder.cartDetail.orderId, this.detail.getVoucherId(),
				this.detail.getVoucherReceiveId(), this.detail.getCompanyId()))
				.execute(new String[0]);
		// The label and dialog change right away, without waiting for the update to finish.
		this.adapterHolder.cartDetail.voucherNameView.setText(this.detail.getLabel());
		this.adapterHolder.cartDetail.voucherDialog.dismiss();

	}
}
