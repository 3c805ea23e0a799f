package com.albeto.app.screens;

import c.k.a.D;
import c.k.a.K;
import c.k.a.l;
import c.k.a.y;
import c.k.a.z;

/**
 * onSuccess does nothing. a() builds a request for item.getCategory() into holder.itemImage, using
 * the img_placeholder and progress_animation drawables and NO_CACHE for both options.
 */
class ImageLoadCallback11 implements l {
    final OrderHistoryFragment.OrderItemAdapter outerAdapter;
    final OrderItem item;
    final OrderHistoryFragment.OrderItemAdapter.ItemViewHolder holder;
    ImageLoadCallback11(OrderHistoryFragment.OrderItemAdapter outerAdapter, OrderItem item, OrderHistoryFragment.OrderItemAdapter.ItemViewHolder holder){this.outerAdapter = outerAdapter; this.item = item; this.holder = holder;}
    @Override
    public void onSuccess() {}

    @Override
    public void a() {
        K k2 = D.a(outerAdapter.context).a(item.getCategory());
        k2.c();
        k2.b();
        k2.a(R.drawable.img_placeholder);
        k2.b(R. drawable.progress_animation);
        k2.a(z.NO_CACHE, new z[0]);
        k2.a(y.NO_CACHE, new y[0]);
        k2.a(holder.itemImage);
    }
}
