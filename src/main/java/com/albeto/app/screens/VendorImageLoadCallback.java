package com.albeto.app.screens;

import c.k.a.D;
import c.k.a.K;
import c.k.a.y;
import c.k.a.z;

class VendorImageLoadCallback implements c.k.a.l {
    final EC_VendorDetails details;
    VendorImageLoadCallback(EC_VendorDetails details){
        this.details = details;
    }
    @Override
    public void onSuccess() {

    }

    @Override
    public void a() {
        K creator = D.a(details.activityContext).a(details.logoPath);
        creator.c();
        creator.b();
        creator.a(R.drawable.img_placeholder);
        creator.a(z.NO_CACHE, new z[0]);
        creator.a(y.NO_CACHE, new y[0]);
        creator.b(R.drawable.progress_animation);
        creator.a(details.userImage);
    }

}
