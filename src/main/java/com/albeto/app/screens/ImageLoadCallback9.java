package com.albeto.app.screens;

class ImageLoadCallback9 implements c.k.a.l {
    final FragmentHost.ImageAdapter owner;
    final CompanyOrder product;
    final FragmentHost.ImageAdapter.ImageViewHolder viewHolder;

    ImageLoadCallback9(FragmentHost.ImageAdapter adapter, CompanyOrder productItem, FragmentHost.ImageAdapter.ImageViewHolder imageViewHolder) {
        owner = adapter;
        product = productItem;
        viewHolder = imageViewHolder;
    }

    @Override
    public void a() {
        // Every setting below goes to the single object returned for product.getTime().
        c.k.a.K imgLoader = c.k.a.D.a(owner.host.getActivity()).a(product.getTime());
        imgLoader.c();
        imgLoader.b();
        imgLoader.a(R.drawable.img_placeholder);
        imgLoader.b(R.drawable.progress_animation);
        imgLoader.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        imgLoader.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        // The view holder's companyImage is passed only after both drawables and both NO_CACHE
        // values are set.
        imgLoader.a(viewHolder.companyImage);
    }

    /**
     * Intentionally empty; nothing runs on success.
     */
    @Override
    public void onSuccess() {
    }
}
