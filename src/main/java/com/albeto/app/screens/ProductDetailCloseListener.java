package com.albeto.app.screens;

import android.view.View;

class ProductDetailCloseListener implements View.OnClickListener {
	final FO_Product_Detail host;

	ProductDetailCloseListener(FO_Product_Detail productDetail) {
		this.host = productDetail;
	}

	/**
	 * Finishes this product detail activity.
	 */
	public void onClick(View view) {
		this.host.finish();
	}
}
