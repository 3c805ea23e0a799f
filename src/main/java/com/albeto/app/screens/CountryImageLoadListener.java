/*
 * Retries a failed flag image load for a country list row. On error it requests the item's URL
 * again into the same flag view, skipping the memory and network caches, and it does nothing on
 * success.
 */
package com.albeto.app.screens;

class CountryImageLoadListener implements com.squareup.picasso.Callback {
    final EC_CountrySelection.CountryAdapter countryOwner;
    final ListItemData imageSource;
    final EC_CountrySelection.CountryAdapter.CountryViewHolder imageHolder;

    CountryImageLoadListener(EC_CountrySelection.CountryAdapter countryOwner, ListItemData imageSource, EC_CountrySelection.CountryAdapter.CountryViewHolder imageHolder) {
        this.countryOwner = countryOwner;
        this.imageSource = imageSource;
        this.imageHolder = imageHolder;
    }
    @Override
    public void onError() {
        // The retry passes no callback to into(), so a second failure shows the error drawable
        // instead of retrying again.
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(countryOwner.context).load(imageSource.getUrl());
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        // The empty varargs arrays mean only NO_CACHE is applied for each policy.
        request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        request.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        request.into(imageHolder.flagView);
    }

    @Override
    public void onSuccess() {

    }
}
