/*
 * Handles one filter checkbox on the travel listing. Checking it clears two other checkboxes and
 * sets the owner's advOpt to "halal", and unchecking it clears advOpt. In both cases the five
 * category icons and labels are recoloured for the new value.
 */
package com.albeto.app.screens;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

class TravelFilterCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final Travel_Listing_Activity owner;
    final CheckBox checkBoxA;
    final CheckBox checkBoxB;
    final ImageView imageA;
    final ImageView imageB;
    final ImageView imageC;
    final ImageView imageD;
    final ImageView imageE;
    final TextView textA;
    final TextView textB;
    final TextView textC;
    final TextView textD;
    final TextView textE;

    TravelFilterCheckedListener(Travel_Listing_Activity owner, CheckBox checkBoxA, CheckBox checkBoxB, ImageView imageA, ImageView imageB, ImageView imageC, ImageView imageD, ImageView imageE, TextView textA, TextView textB, TextView textC, TextView textD, TextView textE) {
        this.owner = owner;
        this.checkBoxA = checkBoxA;
        this.checkBoxB = checkBoxB;
        this.imageA = imageA;
        this.imageB = imageB;
        this.imageC = imageC;
        this.imageD = imageD;
        this.imageE = imageE;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
        this.textE = textE;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Unchecking checkBoxA and checkBoxB keeps the three choices mutually exclusive; any
            // listeners on those boxes run during these calls, before advOpt is set to halal, so
            // the value set here wins.
            this.checkBoxA.setChecked(false);
            this.checkBoxB.setChecked(false);
            this.owner.advOpt = "halal";
        } else {
            this.owner.advOpt = "";
        }
        // advOpt is passed explicitly, so updateCategoryColors sees the value just set, with the
        // empty string as the no-filter state.
        this.owner.updateCategoryColors(this.owner.advOpt, this.imageA, this.imageB, this.imageC, this.imageD, this.imageE, this.textA, this.textB, this.textC, this.textD, this.textE);
    }
}
