package com.albeto.app.screens;

/**
 * Loads the screen's single imageUrl into this row's view, so every row built with this listener
 * shows that same URL.
 */
class ProductImageLoadListener implements com.squareup.picasso.Callback {
    final EC_Product_Details.ProductImageAdapter detailsHolder;
    final EC_Product_Details.ProductImageAdapter.ProductImageHolder imageRow;

    ProductImageLoadListener(EC_Product_Details.ProductImageAdapter s, EC_Product_Details.ProductImageAdapter.ProductImageHolder a_) {
        detailsHolder = s;
        imageRow = a_;
    }
    @Override
    public void onError() {
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(detailsHolder.owner.context).load(detailsHolder.owner.imageUrl);
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        request.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        request.into(imageRow.imageView);
    }

    @Override
    public void onSuccess() {

    }
}
