/*
 * Picasso callback tied to one subcategory row and its view holder. A failed load starts a second
 * request for the same image URL into the row's icon view, and a successful load needs no action.
 */
package com.albeto.app.screens;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

/**
 * Reloads a subcategory image into its holder's icon view when onError() is called.
 */
class ImageLoadCallback2 implements Callback {
    final ProductInfo3 item;
    final EC_Category_Main.SubCategoryAdapter.SubCategoryViewHolder holder;
    final EC_Category_Main.SubCategoryAdapter adapter;
    ImageLoadCallback2(EC_Category_Main.SubCategoryAdapter subCategoryAdapter, ProductInfo3 subcategoryItem, EC_Category_Main.SubCategoryAdapter.SubCategoryViewHolder subCategoryViewHolder) {
        this.adapter = subCategoryAdapter;
        this.item = subcategoryItem;
        this.holder = subCategoryViewHolder;
    }

    // Load the image again without caching
    public void onError() {
        RequestCreator request = Picasso.with(this.adapter.context).load(this.item.getImageUrl());
        // fit with centerCrop scales the image to fill the icon view's bounds and crops the
        // overflow; fit waits until the view has been measured.
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        // If this retry also fails, the progress animation drawable stays shown, because this
        // request is given no callback and so no further retry follows.
        request.error(R.drawable.progress_animation);
        // The memory cache lookup and the HTTP disk cache are both skipped, so the retry always
        // goes to the network.
        request.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
        request.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
        request.into(this.holder.iconView);
    }

    public void onSuccess() {
    }
}
