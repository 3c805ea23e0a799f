package com.albeto.app.screens;

/**
 * Callback holding the payment adapter, an address and the row holder whose icon it fills.
 */
class ImageLoadCallback8 implements com.squareup.picasso.Callback {
    final AddressInfo source;
    final EC_Cart_Checkout.PaymentAdapter adapter;
    final EC_Cart_Checkout.PaymentAdapter.PaymentHolder holder;

    ImageLoadCallback8(EC_Cart_Checkout.PaymentAdapter adapter, AddressInfo source, EC_Cart_Checkout.PaymentAdapter.PaymentHolder holder) {
        this.adapter = adapter;
        this.source = source;
        this.holder = holder;
    }

    /**
     * Does nothing. All the work happens in onError().
     */
    @Override
    public void onSuccess() {}

    /**
     * Builds a request from source.getPostcode() with the placeholder drawable, the progress
     * drawable and both NO_CACHE values, applied in this order to the one object request. The last call
     * targets holder.iconView.
     */
    @Override
    public void onError() {
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(adapter.context).load(source.getPostcode());
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE);
        request.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE);
        request.into(holder.iconView);
    }
}
