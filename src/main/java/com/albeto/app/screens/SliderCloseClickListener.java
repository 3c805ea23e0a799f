/*
 * Close handler that finishes the image slider activity it was built with, on every click.
 */
package com.albeto.app.screens;

import android.view.View;

class SliderCloseClickListener implements View.OnClickListener {
    final SliderImage_Travel_Owner activity;

    SliderCloseClickListener(SliderImage_Travel_Owner sliderImage_travel_owner){
        this.activity = sliderImage_travel_owner;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();

    }
}
