/*
 * Click listener for the popup image pager adapter whose onClick takes no action on the clicked
 * view.
 */
package com.albeto.app.screens;

import android.view.View;

class PromoDetailsClickListener implements View.OnClickListener {
    final PromoDetails_v2.PopupImagePagerAdapter adapter;

    PromoDetailsClickListener(PromoDetails_v2.PopupImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
