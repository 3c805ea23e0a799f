/*
 * Picasso load callback for a product image view on the product details screen; success does
 * nothing, so only the error path acts.
 */
package com.albeto.app.screens;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

class ProductImageCallback4 implements Callback {
    final EC_Product_Details details;
    final ImageView view;

    ProductImageCallback4(EC_Product_Details details, ImageView view) {
        this.details = details;
        this.view = view;
    }

    @Override
    public void onSuccess() {
    }

    // Reloads the first product image when the initial load fails
    @Override
    public void onError() {
        // Reads index 0, so productImages must be non-empty whenever a load fails.
        RequestCreator builder = Picasso.with(details.activityContext).load(details.productImages.get(0).getUrl());
        builder.fit();
        builder.centerCrop();
        builder.placeholder(R.drawable.img_placeholder);
        // into() gets no callback here, so a second failure shows the error drawable and is not
        // retried.
        builder.error(R.drawable.progress_animation);
        // Bypassing both the memory cache and the network cache forces a fresh fetch rather than
        // reuse of a cached copy.
        builder.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
        builder.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
        builder.into(view);
    }
}
