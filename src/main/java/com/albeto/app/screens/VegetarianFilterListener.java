/*
 * Makes the vegetarian checkbox one of three mutually exclusive diet filters. It stores the choice
 * in the fragment's advOption and recolours the five category icons and labels to match.
 */
package com.albeto.app.screens;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

class VegetarianFilterListener implements CompoundButton.OnCheckedChangeListener {
    final HotelDetailsFragment parent;
    final CheckBox firstOtherBox, secondOtherBox;
    final ImageView icon1, icon2, icon3, icon4, icon5;
    final TextView label1, label2, label3, label4, label5;

    VegetarianFilterListener(HotelDetailsFragment fragment, CheckBox firstOtherBox, CheckBox secondOtherBox, ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4, ImageView icon5, TextView label1, TextView label2, TextView label3, TextView label4, TextView label5) {

        parent = fragment;
        this.firstOtherBox = firstOtherBox;
        this.secondOtherBox = secondOtherBox;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;

        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The other two boxes are cleared before advOption is set. If their own listeners reset
        // the option when unchecked, that happens first and "vegetarian" is still the value left.
        if (isChecked) {
            this.firstOtherBox.setChecked(false);
            this.secondOtherBox.setChecked(false);
            this.parent.advOption = "vegetarian";
        } else {
            // Unchecking leaves no diet filter, shown by the empty string.
            this.parent.advOption = "";
        }

        // Runs on both branches, so the category colours always follow the current advOption,
        // including "".
        this.parent.applyCategoryColors(this.parent.advOption, icon1, icon2, icon3, icon4, icon5, label1, label2, label3, label4, label5);
    }
}
