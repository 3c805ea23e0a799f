/*
 * Click handler for one page of the promo image pager that asks the owning PromoDetails_v2 screen
 * to show its image popup at the page position stored when the listener was created.
 */
package com.albeto.app.screens;

import android.view.View;

class PromoPhotoClickListener implements View.OnClickListener {
    final PromoDetails_v2.PromoImagePagerAdapter promoImagePagerAdapter;
    final int position;

    PromoPhotoClickListener(PromoDetails_v2.PromoImagePagerAdapter adapter, int position) {
        this.promoImagePagerAdapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.promoImagePagerAdapter.promoDetails.showImagePopup(this.position);
    }
}
