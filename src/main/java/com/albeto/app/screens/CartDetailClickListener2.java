package com.albeto.app.screens;

import android.view.View;

class CartDetailClickListener2 implements View.OnClickListener {
	final FO_Cart_Detail.VoucherAdapter adapter;
	final ListingModel detail;

	CartDetailClickListener2(FO_Cart_Detail.VoucherAdapter adapter, ListingModel listingModel) {
		this.adapter = adapter;
		this.detail = listingModel;
	}

	/**
	 * The update starts in the background.
	 */
	public void onClick(View view) {
		(this.adapter.cartDetail.new ApplyVoucherTask(this.adapter.cartDetail.sessionId,
				this.adapter.cartDetail.orderId, this.detail.getVoucherId(),
				this.detail.getVoucherReceiveId(), this.detail.getCompanyId()))
				.execute(new String[0]);
		// The label and dialog change right away, without waiting for the update to finish.
		this.adapter.cartDetail.voucherNameView.setText(this.detail.getLabel());
		this.adapter.cartDetail.voucherDialog.dismiss();

	}
}
