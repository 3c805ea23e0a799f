/*
 * Picasso callback for one Home_C3 list item. When the first load fails, it sends a second request
 * for the same URL into the holder's ImageView. That request skips Picasso's memory cache and the
 * HTTP cache.
 */
package com.albeto.app.screens;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Reloads the item's image into its holder when onError() is called; onSuccess adds nothing.
 */
class ImageLoadCallback12 implements Callback {
    final Home_C3.HomeAdapter section;
    final Home_C3.HomeItem item;
    final Home_C3.HomeAdapter.HomeViewHolder holder;
    ImageLoadCallback12(Home_C3.HomeAdapter homeSection, Home_C3.HomeItem homeItem, Home_C3.HomeAdapter.HomeViewHolder itemHolder) {
        this.section = homeSection;
        item = homeItem;
        holder = itemHolder;
    }

    // Load the image again without caching
    public void onError() {
        // The adapter's context is used, so the retry needs no activity reference.
        RequestCreator request = Picasso.with(this.section.context).load(this.item.getImageUrl());
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        // The empty arrays are the varargs for further policies; only NO_CACHE is set.
        request.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
        request.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
        request.error(R.drawable.progress_animation);
        // into() is called without a callback, so a second failure shows the error drawable and
        // does not retry again.
        request.into(this.holder.imageView);
    }

    public void onSuccess() {
    }
}
