/*
 * Makes a click jump the image slider's view pager to the page index given when this listener was
 * built.
 */
package com.albeto.app.screens;

import android.view.View;

class SliderPageClickListener implements View.OnClickListener{

    final SliderImage_Activity activity;
    final int page;

    SliderPageClickListener(SliderImage_Activity activity,int page){
        this.activity = activity;
        this.page     = page;
    }

    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem(page);
    }
}
