package com.albeto.app.screens;

import c.k.a.D;
import c.k.a.K;
import c.k.a.l;
import c.k.a.y;
import c.k.a.z;

/**
 * Reloads the item's image into its holder when a() is called; onSuccess adds nothing.
 */
class ImageLoadCallback implements l {
    final Home_C3.HomeSection section;
    final Home_C3.HomeItem item;
    final Home_C3.HomeSection.ItemHolder holder;
    ImageLoadCallback(Home_C3.HomeSection homeSection, Home_C3.HomeItem homeItem, Home_C3.HomeSection.ItemHolder itemHolder) {
        this.section = homeSection;
        item = homeItem;
        holder = itemHolder;
    }

    // Load the image again without caching
    public void a() {
        // A new request is built from the section's context and the item's URL on every call, so
        // nothing carries over between calls.
        K request = D.a(this.section.context).a(this.item.getImageUrl());
        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.a(z.NO_CACHE, new z[0]);
        request.a(y.NO_CACHE, new y[0]);
        request.b(R.drawable.progress_animation);
        request.a(this.holder.imageView);
    }

    /**
     * Success needs no follow-up.
     */
    public void onSuccess() {
    }
}
