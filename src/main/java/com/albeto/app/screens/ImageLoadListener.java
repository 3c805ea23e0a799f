package com.albeto.app.screens;

import c.k.a.D;
import c.k.a.K;
import c.k.a.l;
import c.k.a.y;
import c.k.a.z;

/**
 * Image listener for one adapter row. It pairs the product's image URL with the icon of the view
 * holder that was bound to that product.
 */
class ImageLoadListener implements l {
    final CGF_Sub.CGF_SubAdapter holder;
    final ProductInfo3 product;
    final CGF_Sub.CGF_SubAdapter.CGF_SubViewHolder viewHolder;


    ImageLoadListener(CGF_Sub.CGF_SubAdapter paramCategorySubAdapter,
        ProductInfo3 paramProductInfo3,
        CGF_Sub.CGF_SubAdapter.CGF_SubViewHolder paramCategorySubViewHolder) {
        super();

        this.holder = paramCategorySubAdapter;
        this.product = paramProductInfo3;
        this.viewHolder = paramCategorySubViewHolder;
    }


    /**
     * Builds the request from the adapter context and the product's image URL. It passes two
     * drawable resources and the NO_CACHE values of z and y, then targets the holder icon.
     */
    @Override
    public void a() {
        K reqCreator = D.a(this.holder.context).a(this.product.getImageUrl());
        reqCreator.c();
        reqCreator.b();
        reqCreator.a(R.drawable.img_placeholder);
        reqCreator.b(R.drawable.progress_animation);
        reqCreator.a(z.NO_CACHE, new z[0]);
        reqCreator.a(y.NO_CACHE, new y[0]);
        reqCreator.a(this.viewHolder.icon);
    }


    /**
     * Nothing happens on success.
     */
    @Override
    public void onSuccess() {

    }
}
