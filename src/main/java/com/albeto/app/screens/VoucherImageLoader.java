package com.albeto.app.screens;

import android.widget.ImageView;

/**
 * Loads the image whose address is the voucher's notification text into the given view again. It
 * keeps the placeholder and progress drawables. onSuccess does nothing.
 */
class VoucherImageLoader implements c.k.a.l {

    final Voucher_Details_V2 activity;
    final VoucherItem voucher;
    final ImageView imageView;

    VoucherImageLoader(Voucher_Details_V2 activity, VoucherItem voucher, ImageView imageView){
        this.activity  = activity;
        this.voucher   = voucher;
        this.imageView = imageView;
    }

    // Loads the image again with memory and network caching disabled
    @Override
    public void a() {
        // The voucher's notification text is used as the image address.
        c.k.a.K request = c.k.a.D.a(activity.context).a(voucher.getNotificationText());
        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.b(R.drawable.progress_animation);
        request.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        request.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        request.a(imageView);
    }

    @Override
    public void onSuccess() {

    }
}
