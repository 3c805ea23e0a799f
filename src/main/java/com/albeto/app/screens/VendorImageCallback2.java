/*
 * Picasso callback for a vendor logo: when the first load fails, it starts a second load of the
 * same item into the holder's logo image.
 */
package com.albeto.app.screens;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

class VendorImageCallback2 implements Callback {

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
    public void onError() {
        // The image address is taken from item.getType(). No callback is passed to into, so a
        // second failure shows the progress_animation drawable and ends there instead of retrying
        // again.
        RequestCreator builder = Picasso.with(adapter.context)
                .load(item.getType());

        builder.fit();
        builder.centerCrop();
        builder.placeholder(R.drawable.img_placeholder);
        builder.error(R.drawable.progress_animation);
        builder.memoryPolicy(MemoryPolicy.NO_CACHE);
        builder.networkPolicy(NetworkPolicy.NO_CACHE);
        builder.into(holder.logoImage);
    }
}
