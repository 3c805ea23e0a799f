package com.albeto.app.screens;

/**
 * Callback for one country row: the item's URL is loaded into that row's flag view.
 */
class CountryImageLoadListener implements c.k.a.l {
    final EC_CountrySelection.CountryAdapter countryOwner;
    final ListItemData imageSource;
    final EC_CountrySelection.CountryAdapter.CountryViewHolder imageHolder;

    CountryImageLoadListener(EC_CountrySelection.CountryAdapter c, ListItemData l, EC_CountrySelection.CountryAdapter.CountryViewHolder a) {
        countryOwner = c;
        imageSource = l;
        imageHolder = a;
    }
    @Override
    public void a() {
        c.k.a.K request = c.k.a.D.a(countryOwner.context).a(imageSource.getUrl());
        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.b(R.drawable.progress_animation);
        request.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        request.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        request.a(imageHolder.flagView);
    }

    @Override
    public void onSuccess() {

    }
}
