package com.albeto.app.screens;

/**
 * onSuccess does nothing. a() builds a second request from the item's category value for
 * itemImage.
 */
class AdapterImageLoadCallback implements c.k.a.l {
    final EC_OrderDetails_Review.ReviewItemAdapter adapter;
    final EC_OrderDetails_Review.ReviewItemAdapter.ReviewItemViewHolder itemHolder;
    final OrderItem model;

    AdapterImageLoadCallback(EC_OrderDetails_Review.ReviewItemAdapter reviewItemAdapter, OrderItem orderItem, EC_OrderDetails_Review.ReviewItemAdapter.ReviewItemViewHolder reviewItemViewHolder) {
        this.adapter = reviewItemAdapter;
        this.model = orderItem;
        this.itemHolder = reviewItemViewHolder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void a() {
        c.k.a.K creator = c.k.a.D.a(this.adapter.context).a(this.model.getCategory());
        creator.c();
        creator.b();
        // Placeholder and progress drawables are set, and both NO_CACHE options are applied.
        creator.a(R.drawable.img_placeholder);
        creator.b(R.drawable.progress_animation);
        creator.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        creator.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        creator.a(this.itemHolder.itemImage);
    }
}
