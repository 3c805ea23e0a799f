/*
 * Picasso callback for the vendor image that ignores success. On failure, it reloads
 * details.logoPath into userImage with memory and disk caches skipped.
 */
package com.albeto.app.screens;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

class VendorImageLoadCallback implements com.squareup.picasso.Callback {
    final EC_VendorDetails details;
    VendorImageLoadCallback(EC_VendorDetails details){
        this.details = details;
    }
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        // The retry has no callback, so if it fails too Picasso shows progress_animation and stops
        // there.
        RequestCreator creator = Picasso.with(details.activityContext).load(details.logoPath);
        creator.fit();
        creator.centerCrop();
        creator.placeholder(R.drawable.img_placeholder);
        creator.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
        creator.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
        creator.error(R.drawable.progress_animation);
        creator.into(details.userImage);
    }

}
