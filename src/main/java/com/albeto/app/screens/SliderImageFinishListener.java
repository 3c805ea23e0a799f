/*
 * Click listener that closes the SliderImage_Travel_User activity it belongs to by calling finish.
 */
package com.albeto.app.screens;

import android.view.View;

class SliderImageFinishListener implements View.OnClickListener {
    final SliderImage_Travel_User slider;

    @Override
    public void onClick(final View view) {
        slider.finish();
    }

    SliderImageFinishListener(final SliderImage_Travel_User slider) {
        this.slider = slider;
    }
}
