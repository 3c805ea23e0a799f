package com.albeto.app.screens;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Makes the halal box part of a mutually exclusive group: checking it unchecks the other two boxes
 * and recolours the five category icons and labels.
 */
class HomeCheckChangedListener implements CompoundButton.OnCheckedChangeListener {
    final Home_C3 home;
    final CheckBox halalBox;
    final CheckBox otherBox;
    final ImageView icon1;
    final ImageView icon2;
    final ImageView icon3;
    final ImageView icon4;
    final ImageView icon5;
    final TextView label1;
    final TextView label2;
    final TextView label3;
    final TextView label4;
    final TextView label5;

    HomeCheckChangedListener(Home_C3 homeC3, CheckBox firstBox, CheckBox secondBox, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13) {
        this.home = homeC3;
        this.halalBox = firstBox;
        this.otherBox = secondBox;
        this.icon1 = imageView4;
        this.icon2 = imageView5;
        this.icon3 = imageView6;
        this.icon4 = imageView7;
        this.icon5 = imageView8;
        this.label1 = textView9;
        this.label2 = textView10;
        this.label3 = textView11;
        this.label4 = textView12;
        this.label5 = textView13;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {

            // setChecked fires the other boxes' listeners when their state changes. Assigning
            // advancedOption after these calls keeps "halal" as the final value.
            halalBox.setChecked(false);
            otherBox.setChecked(false);

            home.advancedOption = "halal";

        } else {

            // Unchecking this box clears the option to empty.
            home.advancedOption = "";
        }

        // Colours are reapplied on every change, checked or not, from the current advancedOption.
        home.applyCategoryColors(
                home.advancedOption,
                icon1, icon2, icon3, icon4, icon5,
                label1, label2, label3, label4, label5
        );
    }
}
