package com.albeto.app.screens;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener2 implements ViewPager.OnPageChangeListener{
  final PO_Voucher_Detail detail;
  final int position;
  final GradientDrawable activeDot;
  final GradientDrawable inactiveDot;
  final ImageView[] dots;
    
  PageChangeListener2(PO_Voucher_Detail detail, int position, ImageView[] dots, GradientDrawable activeDot, GradientDrawable inactiveDot){
    this.detail = detail;
    this.position  = position;
    this.dots = dots;
    this.activeDot = activeDot;
    this.inactiveDot = inactiveDot;
  }
  
  @Override
  public void onPageScrollStateChanged(int state){
    
  }
  
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
  }
  
  /**
   * The loop covers every dot. The parameter names the newly
   * selected page and must be below dots.length.
   */
  @Override
  public void onPageSelected(int position) {
    for (int i = 0; i < dots.length; i++) {
        dots[i].setImageDrawable(inactiveDot);
    }
    // Runs after the loop, so the selected page's dot always ends as activeDot.
    dots[position].setImageDrawable(activeDot);
  }
}
