package com.albeto.app.screens;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

/**
 * Image listener for one adapter row. It pairs the product's image URL with the icon of the view
 * holder that was bound to that product.
 */
class ImageLoadListener implements Callback {
    final CategoryFragment.CategorySubAdapter adapter;
    final ProductInfo3 product;
    final CategoryFragment.CategorySubAdapter.CategorySubViewHolder viewHolder;


    ImageLoadListener(CategoryFragment.CategorySubAdapter adapter,
        ProductInfo3 product,
        CategoryFragment.CategorySubAdapter.CategorySubViewHolder viewHolder) {
        super();

        this.adapter = adapter;
        this.product = product;
        this.viewHolder = viewHolder;
    }


    /**
     * Builds the request from the adapter context and the product's image URL. It passes two
     * drawable resources and the NO_CACHE values of MemoryPolicy and NetworkPolicy, then targets the holder icon.
     */
    @Override
    public void onError() {
        RequestCreator reqCreator = Picasso.with(this.adapter.context).load(this.product.getImageUrl());
        reqCreator.fit();
        reqCreator.centerCrop();
        reqCreator.placeholder(R.drawable.img_placeholder);
        reqCreator.error(R.drawable.progress_animation);
        reqCreator.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
        reqCreator.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
        reqCreator.into(this.viewHolder.icon);
    }


    /**
     * Nothing happens on success.
     */
    @Override
    public void onSuccess() {

    }
}
