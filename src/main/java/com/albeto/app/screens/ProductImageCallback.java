package com.albeto.app.screens;

/**
 * Bound to one image cell: keeps the option and its holder so a retry loads the same image into
 * the same view. The option's description is used as the image URL.
 */
class ProductImageCallback implements c.k.a.l
{
    final EC_Product_Details.ProductImageAdapter adapter;

    final CartOption item;

    final EC_Product_Details.ProductImageAdapter.ProductImageViewHolder holder;

    // Retries the image load without memory or network caching.
    @Override
    public void a()
    {
        c.k.a.K picasso = c.k.a.D.a(adapter.context).a(item.getDescription());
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

    ProductImageCallback(EC_Product_Details.ProductImageAdapter product_imageadapter, CartOption option, EC_Product_Details.ProductImageAdapter.ProductImageViewHolder productimageviewholder)
    {
        adapter = product_imageadapter;
        item = option;
        holder = productimageviewholder;
    }
}
