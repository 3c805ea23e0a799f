/*
 * Applies the clicked voucher to the current cart order, then shows the voucher's label on the
 * cart screen and closes the voucher dialog.
 */
package com.albeto.app.screens;

import android.view.View;

class CartDetailClickListener2 implements View.OnClickListener {
	final FO_Cart_Detail.VoucherAdapter adapter;
	final ListingModel voucher;

	CartDetailClickListener2(FO_Cart_Detail.VoucherAdapter adapter, ListingModel voucher) {
		this.adapter = adapter;
		this.voucher = voucher;
	}

	/**
	 * Session and order ids come from the cart screen, while voucher, receive and company ids come
	 * from this row's voucher.
	 */
	public void onClick(View view) {
		(this.adapter.cartDetail.new ApplyVoucherTask(this.adapter.cartDetail.sessionId,
				this.adapter.cartDetail.orderId, this.voucher.getVoucherId(),
				this.voucher.getVoucherReceiveId(), this.voucher.getCompanyId()))
				.execute(new String[0]);
		this.adapter.cartDetail.voucherNameView.setText(this.voucher.getLabel());
		this.adapter.cartDetail.voucherDialog.dismiss();

	}
}
