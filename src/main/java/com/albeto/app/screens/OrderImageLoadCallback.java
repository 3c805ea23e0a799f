package com.albeto.app.screens;

/**
 * Load callback for a message row's avatar. Success does nothing, and failure reloads into the
 * same row's avatar view.
 */
class OrderImageLoadCallback implements c.k.a.l {
    final EC_OrderDetails_Comm.MessageAdapter adapter;
    final EC_OrderDetails_Comm.MessageAdapter.MessageViewHolder row;

    OrderImageLoadCallback(EC_OrderDetails_Comm.MessageAdapter messageAdapter, EC_OrderDetails_Comm.MessageAdapter.MessageViewHolder holder) {
        this.adapter = messageAdapter;
        this.row = holder;
    }

    // On a failed load, request the image again bypassing the caches
    @Override
    public void a() {
        // The retry uses the outer activity's company logo path, not a URL taken from the row.
        c.k.a.K builder = c.k.a.D.a(adapter.outer.context).a(adapter.outer.companyLogoPath);
        builder.c();
        builder.b();
        builder.a(R.drawable.img_placeholder);
        builder.b(R.drawable.progress_animation);
        builder.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        builder.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        builder.a(row.avatarView);
    }

    @Override
    public void onSuccess() {
        // no-op
    }
}
