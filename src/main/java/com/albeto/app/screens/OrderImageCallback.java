package com.albeto.app.screens;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

/**
 * Retry callback for the order screen. onError() rebuilds the request for details.companyLogoUrl and
 * targets details.companyImage. onSuccess does nothing.
 */
class OrderImageCallback implements Callback{
    final EC_OrderDetails details;
    OrderImageCallback(EC_OrderDetails details){
        this.details = details;
    }

    @Override
    public void onError() {
        // Reload the logo without any caching
        RequestCreator request = Picasso.with(details.context).load(details.companyLogoUrl);
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        request.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
        request.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
        request.into(details.companyImage);
    }

    @Override
    public void onSuccess() {

    }
}
