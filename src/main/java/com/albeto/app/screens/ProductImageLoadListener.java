/*
 * Acts as a fallback for a review row's user image. When the first load fails, it loads the owning
 * screen's company logo path into that row's image view, bypassing the memory and network caches;
 * it does nothing on success.
 */
package com.albeto.app.screens;

/**
 * Loads the screen's company logo into this row's view, so every row built with this listener
 * shows that same image.
 */
class ProductImageLoadListener implements com.squareup.picasso.Callback {
    final EC_Product_Details.ReviewAdapter adapter;
    final EC_Product_Details.ReviewAdapter.ReviewViewHolder imageRow;

    ProductImageLoadListener(EC_Product_Details.ReviewAdapter adapter, EC_Product_Details.ReviewAdapter.ReviewViewHolder imageRow) {
        this.adapter = adapter;
        this.imageRow = imageRow;
    }
    @Override
    public void onError() {
        // The path is read from the owner when the error occurs, not at construction, so it
        // reflects the current value of companyLogoPath.
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(adapter.context).load(adapter.owner.companyLogoPath);
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        request.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        // No callback is attached here, so if the logo also fails to load, the error drawable
        // stays.
        request.into(imageRow.userImage);
    }

    @Override
    public void onSuccess() {

    }
}
