package com.albeto.app.screens;

import c.k.a.D;
import c.k.a.K;
import c.k.a.l;
import c.k.a.y;
import c.k.a.z;

class VoucherImageLoadCallback implements l {
    final Voucher_Details_V2.AppItem voucher;
    final Voucher_Details_V2.PlatformAdapter.PlatformViewHolder image;
    final Voucher_Details_V2.PlatformAdapter holder;

    VoucherImageLoadCallback(Voucher_Details_V2.PlatformAdapter holder, Voucher_Details_V2.AppItem voucher, Voucher_Details_V2.PlatformAdapter.PlatformViewHolder image) {
        this.holder = holder;
        this.voucher = voucher;
        this.image = image;
    }

    /**
     * Left empty. All of the work happens in a().
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void a() {
        K g = D.a(holder.activity.context).a(voucher.getName());
        g.c();
        g.b();
        g.a(R.drawable.img_placeholder);
        g.b(R.drawable.progress_animation);
        g.a(z.NO_CACHE, new z[0]);
        g.a(y.NO_CACHE, new y[0]);
        // image.icon is passed last, after every option above has been set.
        g.a(image.icon);
    }
}
