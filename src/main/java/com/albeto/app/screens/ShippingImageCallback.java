/*
 * Picasso callback for a VendorProductFragment list row. When loading into the holder's image
 * fails, onError loads the item's product name value as the image source once more, with the same
 * fit, crop and placeholders; onSuccess does nothing.
 */
package com.albeto.app.screens;

class ShippingImageCallback implements com.squareup.picasso.Callback
{
    final VendorProductFragment.ProductListAdapter adapter;

    final ProductModel item;

    final VendorProductFragment.ProductListAdapter.ProductListViewHolder holder;

    // Retries the image load without memory or network caching.
    @Override
    public void onError()
    {
        // getProductName() supplies the image source here.
        com.squareup.picasso.RequestCreator picasso = com.squareup.picasso.Picasso.with(adapter.context).load(item.getProductName());
        picasso.fit();

        picasso.centerCrop();

        picasso.placeholder(R.drawable.img_placeholder);
        picasso.error(R.drawable.progress_animation);
        picasso.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        picasso.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        // No callback is attached, so a second failure leaves progress_animation in place and does
        // not trigger another retry.
        picasso.into(holder.image);
    }

    @Override
    public void onSuccess()
    {

    }


    ShippingImageCallback(VendorProductFragment.ProductListAdapter productlistadapter, ProductModel productmodel, VendorProductFragment.ProductListAdapter.ProductListViewHolder productlistviewholder)
    {
        adapter = productlistadapter;
        item = productmodel;
        holder = productlistviewholder;
    }
}
