/*
 * Click handler that finishes the promo details activity, closing that screen.
 */
package com.albeto.app.screens;

import android.view.View;

class PromoFinishListener implements View.OnClickListener {
    final PromoDetails_Page page;

    PromoFinishListener(PromoDetails_Page page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.finish();
    }
}
