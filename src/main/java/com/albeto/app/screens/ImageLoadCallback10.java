package com.albeto.app.screens;

/**
 * Only a() does any work; onSuccess is left empty on purpose.
 */
class ImageLoadCallback10 implements c.k.a.l {
    final EC_Cart.CartAdapter cartAdapter;
    final CartItem cartItem;
    final EC_Cart.CartAdapter.CartItemHolder holder;

    ImageLoadCallback10(EC_Cart.CartAdapter cartAdapter, CartItem cartItem, EC_Cart.CartAdapter.CartItemHolder cartItemHolder) {
        this.cartAdapter = cartAdapter;
        this.cartItem = cartItem;
        this.holder = cartItemHolder;
    }

    /**
     * A successful load needs no follow-up.
     */
    @Override
    public void onSuccess() {
    }

    // Loads the item image again with memory and network caching disabled.
    @Override
    public void a() {
        c.k.a.K request = c.k.a.D.a(this.cartAdapter.context).a(this.cartItem.getDescription());
        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.b(R.drawable.progress_animation);
        request.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        request.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        // The holder was captured at creation, so its image view gets this image even if the
        // holder was rebound since.
        request.a(this.holder.imageView);
    }
}
