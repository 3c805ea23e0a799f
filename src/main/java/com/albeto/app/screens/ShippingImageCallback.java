package com.albeto.app.screens;

/**
 * Bound to one product cell: keeps the product and its holder so a retry loads into the same view.
 * The product's name field is used as the image URL.
 */
class ShippingImageCallback implements c.k.a.l
{
    final VendorProductFragment.ProductListAdapter adapter;

    final ProductModel item;

    final VendorProductFragment.ProductListAdapter.ProductListViewHolder holder;

    // Retries the image load without memory or network caching.
    @Override
    public void a()
    {
        c.k.a.K picasso = c.k.a.D.a(adapter.context).a(item.getProductName());
        picasso.c();

        picasso.b();

        picasso.a(R.drawable.img_placeholder);
        picasso.b(R.drawable.progress_animation);
        picasso.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        picasso.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        picasso.a(holder.imageView);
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
