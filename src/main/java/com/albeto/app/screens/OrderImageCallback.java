package com.albeto.app.screens;

import c.k.a.D;
import c.k.a.K;
import c.k.a.l;
import c.k.a.y;
import c.k.a.z;

/**
 * Retry callback for the order screen. a() rebuilds the request for outer.companyLogoUrl and
 * targets outer.companyImage. onSuccess does nothing.
 */
class OrderImageCallback implements l{
    final EC_OrderDetails outer;
    OrderImageCallback(EC_OrderDetails eC_OrderDetails){
        outer = eC_OrderDetails;
    }

    @Override
    public void a() {
        // Reload the logo without any caching
        K request = D.a(outer.context).a(outer.companyLogoUrl);
        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.b(R.drawable.progress_animation);
        request.a(z.NO_CACHE, new z[0]);
        request.a(y.NO_CACHE, new y[0]);
        request.a(outer.companyImage);
    }

    @Override
    public void onSuccess() {

    }
}
