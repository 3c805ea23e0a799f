/*
 * Picasso callback for an order history row. When a load reports an error, it retries into the
 * row's company image using the value from company.getTime() as the source, fitted and
 * center-cropped. Success needs no action.
 */
package com.albeto.app.screens;

class ImageLoadCallback9 implements com.squareup.picasso.Callback {
    final OrderHistoryFragment.CompanyAdapter owner;
    final CompanyOrder company;
    final OrderHistoryFragment.CompanyAdapter.CompanyViewHolder viewHolder;

    ImageLoadCallback9(OrderHistoryFragment.CompanyAdapter adapter, CompanyOrder companyOrder, OrderHistoryFragment.CompanyAdapter.CompanyViewHolder imageViewHolder) {
        owner = adapter;
        company = companyOrder;
        viewHolder = imageViewHolder;
    }

    @Override
    public void onError() {
        // Every setting below goes to the single object returned for company.getTime().
        com.squareup.picasso.RequestCreator imgLoader = com.squareup.picasso.Picasso.with(owner.host.getActivity()).load(company.getTime());
        imgLoader.fit();
        imgLoader.centerCrop();
        imgLoader.placeholder(R.drawable.img_placeholder);
        // If this retry fails as well, the progress animation drawable is shown; the retry has no
        // callback attached, so it cannot trigger onError again.
        imgLoader.error(R.drawable.progress_animation);
        // The memory and network NO_CACHE policies skip Picasso's memory cache and the HTTP cache
        // for this request only.
        imgLoader.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        imgLoader.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        imgLoader.into(viewHolder.companyImage);
    }

    @Override
    public void onSuccess() {
    }
}
