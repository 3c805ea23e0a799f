package com.albeto.app.screens;

import android.os.Handler;

class ProductByTypeDelayedCallback implements ResultCallback {
	final EC_Product_ByTypeV2 host;

	ProductByTypeDelayedCallback(EC_Product_ByTypeV2 host) {
		this.host = host;
	}

	/**
	 * new Handler() binds to the calling thread's Looper. The callback runs 500 ms later.
	 */
	@Override
	public void onResult() {
		(new Handler()).postDelayed(new ProductByTypeRunnable(this), 500L);
	}
}
