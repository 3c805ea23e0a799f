/*
 * Picasso callback for the company logo on the product details screen: success does nothing, and
 * an error starts one more load of the same logo path into the same image view.
 */
package com.albeto.app.screens;

class ProductImageCallbackListener implements com.squareup.picasso.Callback {

    final EC_Product_Details detail;

    ProductImageCallbackListener(EC_Product_Details ecProductDetails) {
        detail = ecProductDetails;
    }

    // Reloads the image without caching when the first load fails
    @Override
    public void onError() {
        com.squareup.picasso.RequestCreator k = com.squareup.picasso.Picasso.with(detail.activityContext).load(detail.companyLogoPath);
        k.fit();
        k.centerCrop();
        k.placeholder(R.drawable.img_placeholder);
        k.error(R.drawable.progress_animation);
        // Both policies skip cached copies, so the retry fetches the image again instead of
        // reusing a cached result; into gets no callback, so a second failure only shows the error
        // drawable.
        k.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        k.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        k.into(detail.companyImage);
    }

    @Override
    public void onSuccess() {
    }
}
