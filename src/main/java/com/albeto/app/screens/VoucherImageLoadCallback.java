/*
 * Picasso callback for a platform row's icon. A successful load needs nothing more; on a failed
 * load, the voucher's name value is loaded again into the same icon with both caches skipped.
 */
package com.albeto.app.screens;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

class VoucherImageLoadCallback implements Callback {
    final Voucher_Details_V2.AppItem voucher;
    final Voucher_Details_V2.PlatformAdapter.PlatformViewHolder holder;
    final Voucher_Details_V2.PlatformAdapter adapter;

    VoucherImageLoadCallback(Voucher_Details_V2.PlatformAdapter adapter, Voucher_Details_V2.AppItem voucher, Voucher_Details_V2.PlatformAdapter.PlatformViewHolder holder) {
        this.adapter = adapter;
        this.voucher = voucher;
        this.holder = holder;
    }

    /**
     * Left empty. All of the work happens in onError().
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        // The retry uses the value of getName as the image address.
        RequestCreator g = Picasso.with(adapter.activity.context).load(voucher.getName());
        // fit scales the image to the ImageView's measured size, and centerCrop fills that size,
        // cropping whatever overflows.
        g.fit();
        g.centerCrop();
        g.placeholder(R.drawable.img_placeholder);
        // The placeholder shows while the retry loads; if the retry also fails, progress_animation
        // is shown.
        g.error(R.drawable.progress_animation);
        // Skipping the memory cache and the disk cache forces a fresh fetch instead of reusing a
        // cached result.
        g.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
        g.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
        // holder.icon is passed last, after every option above has been set.
        g.into(holder.icon);
    }
}
