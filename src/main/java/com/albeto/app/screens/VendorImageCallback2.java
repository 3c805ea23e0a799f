package com.albeto.app.screens;

import c.k.a.D;
import c.k.a.K;
import c.k.a.l;
import c.k.a.y;
import c.k.a.z;

/**
 * Keeps the adapter, the item and the view holder of one vendor row, so a failed load can be
 * redone for that row's logo view.
 */
class VendorImageCallback2 implements l {

    final EC_VendorList.VendorAdapter adapter;
    final ItemRecord2 item;
    final EC_VendorList.VendorAdapter.VendorViewHolder holder;

    VendorImageCallback2(EC_VendorList.VendorAdapter adapter,
                         ItemRecord2 item,
                         EC_VendorList.VendorAdapter.VendorViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        // Nothing to do on success
    }

    // Retries the image load without caching
    @Override
    public void a() {
        K builder = D.a(adapter.context)
                .a(item.getType());

        builder.c();
        builder.b();
        builder.a(R.drawable.img_placeholder);
        builder.b(R.drawable.progress_animation);
        builder.a(z.NO_CACHE);
        builder.a(y.NO_CACHE);
        builder.a(holder.logoImage);
    }
}
