package com.albeto.app.screens;

/**
 * Image load callback for an item row in EC_Cart_Checkout.
 */
class PicassoImageCallback implements c.k.a.l {

    final EC_Cart_Checkout.ItemAdapter parentHolder;
    final CartProduct item;
    final EC_Cart_Checkout.ItemAdapter.ItemHolder viewHolder;

    PicassoImageCallback(EC_Cart_Checkout.ItemAdapter parentHolder,
                          CartProduct item,
                          EC_Cart_Checkout.ItemAdapter.ItemHolder viewHolder) {
        this.parentHolder = parentHolder;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
    public void a() {
        // The image address comes from getDescription(), not getImageUrl(). The placeholder, the
        // progress drawable and both NO_CACHE options are set before the target view is given
        // last.
        c.k.a.K request = c.k.a.D.a(parentHolder.context).a(item.getDescription());
        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.b(R.drawable.progress_animation);
        request.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        request.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        request.a(viewHolder.imageView);
    }

    @Override
    public void onSuccess() {
        // intentionally empty
    }
}
