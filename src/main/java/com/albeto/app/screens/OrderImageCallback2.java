package com.albeto.app.screens;

class OrderImageCallback2 implements c.k.a.l {
    final EC_OrderDetails.ItemAdapter itemAdapter;
    final OrderItem item;
    final EC_OrderDetails.ItemAdapter.ItemViewHolder holder;

    OrderImageCallback2(EC_OrderDetails.ItemAdapter itemAdapter, OrderItem item, EC_OrderDetails.ItemAdapter.ItemViewHolder holder) {
        this.itemAdapter = itemAdapter;
        this.item = item;
        this.holder = holder;
    }

    /**
     * Nothing happens on success; only a() issues the request.
     */
    @Override
    public void onSuccess() {
    }

    /**
     * Requests the image from the item's category value with NO_CACHE for both option types, then
     * binds it to holder.itemImage.
     */
    @Override
    public void a() {
        c.k.a.K rq = c.k.a.D.a(itemAdapter.context).a(item.getCategory());
        rq.c();
        rq.b();
        rq.a(R.drawable.img_placeholder);
        rq.b(R.drawable.progress_animation);
        rq.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        rq.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        rq.a(holder.itemImage);
    }
}
