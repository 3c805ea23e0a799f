package com.albeto.app.screens;

import androidx.viewpager.widget.ViewPager;

/**
 * Every callback is empty, so attaching this listener changes nothing in promoDetails.
 */
class PromoPageChangeListener implements ViewPager.f_2 {
    final PromoDetails_v2 promoDetails;

    PromoPageChangeListener(PromoDetails_v2 promoDetails_v2) {
        this.promoDetails = promoDetails_v2;
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void b(int state) {
    }
}
