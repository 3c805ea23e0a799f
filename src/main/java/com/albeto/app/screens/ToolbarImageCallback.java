/*
 * Picasso callback for the vendor toolbar image. On success it does nothing. On error it loads the
 * vendor's logoPath into the same toolbar image view instead.
 */
package com.albeto.app.screens;

class ToolbarImageCallback implements com.squareup.picasso.Callback{
    final EC_VendorDetails details;
    ToolbarImageCallback(EC_VendorDetails details){
        this.details = details;
    }
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        com.squareup.picasso.RequestCreator imageLoad = com.squareup.picasso.Picasso.with(details.activityContext).load(details.logoPath);
        imageLoad.fit();
        imageLoad.centerCrop();
        imageLoad.placeholder(R.drawable.img_placeholder);
        // Both memory and network caching are skipped, so the logo is fetched fresh on each load;
        // progress_animation is shown if this load fails too.
        imageLoad.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        imageLoad.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        imageLoad.error(R.drawable.progress_animation);
        imageLoad.into(details.toolbarUserImage);
    }
}
