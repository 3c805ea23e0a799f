package com.albeto.app.screens;

/**
 * Callback holding the payment adapter, an address and the row holder whose icon it fills.
 */
class ImageLoadCallback8 implements c.k.a.l {
    final AddressInfo source;
    final EC_Cart_Checkout.PaymentAdapter checkoutPage;
    final EC_Cart_Checkout.PaymentAdapter.PaymentHolder holder;

    ImageLoadCallback8(EC_Cart_Checkout.PaymentAdapter checkoutPage, AddressInfo source, EC_Cart_Checkout.PaymentAdapter.PaymentHolder holder) {
        this.checkoutPage = checkoutPage;
        this.source = source;
        this.holder = holder;
    }

    /**
     * Does nothing. All the work happens in a().
     */
    @Override
    public void onSuccess() {}

    /**
     * Builds a request from source.getPostcode() with the placeholder drawable, the progress
     * drawable and both NO_CACHE values, applied in this order to the one object k. The last call
     * targets holder.iconView.
     */
    @Override
    public void a() {
        c.k.a.K k = c.k.a.D.a(checkoutPage.context).a(source.getPostcode());
        k.c();
        k.b();
        k.a(R.drawable.img_placeholder);
        k.b(R.drawable.progress_animation);
        k.a(c.k.a.z.NO_CACHE);
        k.a(c.k.a.y.NO_CACHE);
        k.a(holder.iconView);
    }
}
