/*
 * Toggles the check box of one option row on each click, unchecking a checked box and checking an
 * unchecked one, so the clicked view acts as the box's tap target.
 */
package com.albeto.app.screens;

import android.view.View;

class CheckToggleListener implements View.OnClickListener{
  final FO_Product_Detail.OptionAdapter.OptionHolder holder;
  final FO_Product_Detail.OptionAdapter adapter;
  
  CheckToggleListener(FO_Product_Detail.OptionAdapter.OptionHolder holder, FO_Product_Detail.OptionAdapter adapter){
    this.holder = holder;
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view) {
    if(holder.checkBox.isChecked()){
      holder.checkBox.setChecked(false);
    }else{
      holder.checkBox.setChecked(true);
    }
  }
}
