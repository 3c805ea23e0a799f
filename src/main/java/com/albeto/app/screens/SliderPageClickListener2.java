/*
 * Jumps the owner's viewPager to the page index fixed at construction, so each listener always
 * selects the same page.
 */
package com.albeto.app.screens;

import android.view.View;

class SliderPageClickListener2 implements View.OnClickListener {
    final SliderImage_Travel_Owner owner;
    final int index;

    SliderPageClickListener2(SliderImage_Travel_Owner owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        owner.viewPager.setCurrentItem(index);
    }
}
