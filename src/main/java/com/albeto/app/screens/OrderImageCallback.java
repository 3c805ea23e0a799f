package com.albeto.app.screens;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

/**
 * Retry callback for the order screen. onError() rebuilds the request for outer.companyLogoUrl and
 * targets outer.companyImage. onSuccess does nothing.
 */
class OrderImageCallback implements Callback{
    final EC_OrderDetails outer;
    OrderImageCallback(EC_OrderDetails eC_OrderDetails){
        outer = eC_OrderDetails;
    }

    @Override
    public void onError() {
        // Reload the logo without any caching
        RequestCreator request = Picasso.with(outer.context).load(outer.companyLogoUrl);
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        request.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
        request.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
        request.into(outer.companyImage);
    }

    @Override
    public void onSuccess() {

    }
}
