package com.albeto.app.screens;

import c.k.a.D;
import c.k.a.K;
import c.k.a.y;
import c.k.a.z;

class WishlistImageCallback implements c.k.a.l {
    final EC_Wishlist.WishlistAdapter owner;
    final ProductItem product;
    final EC_Wishlist.WishlistAdapter.WishlistViewHolder viewHolder;
    WishlistImageCallback(EC_Wishlist.WishlistAdapter owner,
                          ProductItem product,
                          EC_Wishlist.WishlistAdapter.WishlistViewHolder viewHolder){
        this.owner = owner;
        this.product = product;
        this.viewHolder = viewHolder;
    }
    @Override
    public void onSuccess() {

    }

    @Override
    public void a() {
        // The loader's source is product.getProductName(). It gets the same placeholders and
        // NO_CACHE settings as the other image callbacks.
        K creator = D.a(owner.context).a(product.getProductName());
        creator.c();
        creator.b();
        creator.a(R.drawable.img_placeholder);
        creator.b(R.drawable.progress_animation);
        creator.a(z.NO_CACHE, new z[0]);
        creator.a(y.NO_CACHE, new y[0]);
        creator.a(viewHolder.image);
    }
}
