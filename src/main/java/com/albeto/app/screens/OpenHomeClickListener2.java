/*
 * Click handler that opens the home screen from the slider activity.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OpenHomeClickListener2 implements View.OnClickListener {
    final SliderImage_Activity activity;

    OpenHomeClickListener2(SliderImage_Activity sliderActivity) {
        this.activity = sliderActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, Home_C3.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing home activity and removes the
        // screens above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
