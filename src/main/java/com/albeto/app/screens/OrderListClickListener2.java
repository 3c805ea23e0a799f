/*
 * On click, collapses the order list's bottom sheet by setting its BottomSheetBehavior state to
 * collapsed, whatever state it was in.
 */
package com.albeto.app.screens;

import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class OrderListClickListener2 implements View.OnClickListener{
  final Food_Order_List list;
  
  OrderListClickListener2(Food_Order_List list){
    this.list = list;
  }
  
  @Override
  public void onClick(View view){
    list.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
  }
}
