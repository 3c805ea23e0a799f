/*
 * Click listener that moves the slider's view pager to the page index captured when the listener
 * was created.
 */
package com.albeto.app.screens;

import android.view.View;

class SliderPageClickListener3 implements View.OnClickListener {

    final SliderImage_Travel_User user;
    final int index;

    SliderPageClickListener3(SliderImage_Travel_User user, int index) {
        this.user = user;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        user.viewPager.setCurrentItem(index);
    }
}
