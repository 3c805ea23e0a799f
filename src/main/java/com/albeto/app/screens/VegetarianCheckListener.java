/*
 * Keeps the vegetarian checkbox exclusive with the local and halal checkboxes and stores the
 * choice in the activity's advOpt. The activity then recolours the five category icons and labels
 * for that value.
 */
package com.albeto.app.screens;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/** Vegetarian-checkbox listener. Unchecks the other checkboxes and refreshes the filter icons. */
class VegetarianCheckListener implements CompoundButton.OnCheckedChangeListener {
  final Travel_Listing_Activity outer;
  final CheckBox localCheck, halalCheck;
  final ImageView imgCheck1, imgCheck2, imgCheck3, imgCheck4, imgCheck5;
  final TextView txtCheck1, txtCheck2, txtCheck3, txtCheck4, txtCheck5;
  VegetarianCheckListener(Travel_Listing_Activity outer, CheckBox localCheck, CheckBox halalCheck,
      ImageView imgCheck1, ImageView imgCheck2, ImageView imgCheck3,
      ImageView imgCheck4, ImageView imgCheck5, TextView txtCheck1, TextView txtCheck2,
      TextView txtCheck3, TextView txtCheck4, TextView txtCheck5) {
    this.outer=outer; this.localCheck=localCheck; this.halalCheck=halalCheck;
    this.imgCheck1=imgCheck1; this.imgCheck2=imgCheck2; this.imgCheck3=imgCheck3;
    this.imgCheck4=imgCheck4; this.imgCheck5=imgCheck5;
    this.txtCheck1=txtCheck1; this.txtCheck2=txtCheck2; this.txtCheck3=txtCheck3;
    this.txtCheck4=txtCheck4; this.txtCheck5=txtCheck5;
  }
  @Override public void onCheckedChanged(CompoundButton v, boolean isChecked) {
    // Both other boxes are unchecked before advOpt is assigned. So even if their own listeners
    // reset advOpt, it ends as "vegetarian". Unchecking this box sets advOpt to "", which turns
    // the vegetarian filter off.
    if (isChecked) { localCheck.setChecked(false); halalCheck.setChecked(false); outer.advOpt = "vegetarian"; } else { outer.advOpt = ""; }
    outer.updateCategoryColors(outer.advOpt, imgCheck1, imgCheck2, imgCheck3, imgCheck4, imgCheck5,
        txtCheck1, txtCheck2, txtCheck3, txtCheck4, txtCheck5);
  }
}
