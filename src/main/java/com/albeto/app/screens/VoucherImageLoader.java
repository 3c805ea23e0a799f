/*
 * Picasso callback for the voucher detail image: if the first load fails, onError loads the value
 * of the voucher's getNotificationText once more with caching off into the same view, and
 * onSuccess does nothing.
 */
package com.albeto.app.screens;

import android.widget.ImageView;

class VoucherImageLoader implements com.squareup.picasso.Callback {

    final Voucher_Details_V2 activity;
    final ListingModel voucher;
    final ImageView imageView;

    VoucherImageLoader(Voucher_Details_V2 activity, ListingModel voucher, ImageView imageView){
        this.activity  = activity;
        this.voucher   = voucher;
        this.imageView = imageView;
    }

    // Loads the image again with memory and network caching disabled
    @Override
    public void onError() {
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(activity.context).load(voucher.getNotificationText());
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        // No callback is given to into here, so a failed retry ends on this drawable rather than
        // looping.
        request.error(R.drawable.progress_animation);
        request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        request.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        request.into(imageView);
    }

    @Override
    public void onSuccess() {

    }
}
