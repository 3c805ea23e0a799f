/*
 * Picasso callback for a product image row in EC_Product_Details. When loading into the holder's
 * image fails, onError starts a second load of the item's description as the image source, with
 * the same fit, crop and placeholders; onSuccess does nothing.
 */
package com.albeto.app.screens;

class ProductImageCallback implements com.squareup.picasso.Callback
{
    final EC_Product_Details.ProductImageAdapter adapter;

    final CartOption item;

    final EC_Product_Details.ProductImageAdapter.ProductImageViewHolder holder;

    // Retries the image load without memory or network caching.
    @Override
    public void onError()
    {
        // The image source is the item's description value, as in the first load.
        com.squareup.picasso.RequestCreator picasso = com.squareup.picasso.Picasso.with(adapter.context).load(item.getDescription());
        picasso.fit();

        picasso.centerCrop();

        picasso.placeholder(R.drawable.img_placeholder);
        picasso.error(R.drawable.progress_animation);
        picasso.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        picasso.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        // This second load has no callback, so if it also fails progress_animation stays shown and
        // no further retry happens.
        picasso.into(holder.image);
    }

    @Override
    public void onSuccess()
    {
    }

    ProductImageCallback(EC_Product_Details.ProductImageAdapter adapter, CartOption item, EC_Product_Details.ProductImageAdapter.ProductImageViewHolder holder)
    {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }
}
