package com.albeto.app.screens;

class ToolbarImageCallback implements c.k.a.l{
    final EC_VendorDetails details;
    ToolbarImageCallback(EC_VendorDetails details){
        this.details = details;
    }
    /**
     * Nothing happens when the image load succeeds.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void a() {
        // Each call builds a new request from details.logoPath, so a changed path is picked up.
        c.k.a.K imageLoad = c.k.a.D.a(details.activityContext).a(details.logoPath);
        imageLoad.c();
        imageLoad.b();
        imageLoad.a(R.drawable.img_placeholder);
        imageLoad.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        imageLoad.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        imageLoad.b(R.drawable.progress_animation);
        imageLoad.a(details.logoImageView);
    }
}
