/*
 * Closes the image slider screen when the bound view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class SliderCloseListener implements View.OnClickListener {
    final SliderImage_Activity activity;

    SliderCloseListener(SliderImage_Activity sliderImage_Activity) {
        this.activity = sliderImage_Activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
