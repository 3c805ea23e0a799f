package com.albeto.app.screens;

import android.widget.ImageView;

/**
 * Loads the cart item's image into the given view again, using the item's description as the image
 * address. onSuccess does nothing.
 */
class CartItemImageLoader implements c.k.a.l {

    final EC_Cart cart;
    final CartItem item;
    final ImageView imageView;

    CartItemImageLoader(EC_Cart cart, CartItem item, ImageView imageView){
        this.cart      = cart;
        this.item      = item;
        this.imageView = imageView;
    }

    // Loads the image again with memory and network caching disabled
    @Override
    public void a() {
        c.k.a.K request = c.k.a.D.a(cart.context).a(item.getDescription());
        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.b(R.drawable.progress_animation);
        request.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        request.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        request.a(imageView);
    }

    @Override
    public void onSuccess() {

    }
}
