package com.albeto.app.screens;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Makes the vegetarian box one of three mutually exclusive filters and recolors the five category
 * icons and labels after each change.
 */
class VegetarianFilterListener implements CompoundButton.OnCheckedChangeListener {
    final HotelDetailsFragment parent;
    final CheckBox firstOtherBox, secondOtherBox;
    final ImageView icon1, icon2, icon3, icon4, icon5;
    final TextView label1, label2, label3, label4, label5;

    VegetarianFilterListener(HotelDetailsFragment fragment, CheckBox checkBox1, CheckBox checkBox2, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {

        parent = fragment;
        this.firstOtherBox = checkBox1;
        this.secondOtherBox = checkBox2;
        this.icon1 = imageView1;
        this.icon2 = imageView2;
        this.icon3 = imageView3;
        this.icon4 = imageView4;
        this.icon5 = imageView5;

        this.label1 = textView1;
        this.label2 = textView2;
        this.label3 = textView3;
        this.label4 = textView4;
        this.label5 = textView5;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            // setChecked runs the other boxes' listeners at once, and only if they were checked.
            // Doing this first lets advOption end as "vegetarian".
            this.firstOtherBox.setChecked(false);
            this.secondOtherBox.setChecked(false);
            this.parent.advOption = "vegetarian";
        } else {
            // Unchecking clears the filter, and the colors are still refreshed below with the
            // empty value.
            this.parent.advOption = "";
        }

        this.parent.applyCategoryColors(this.parent.advOption, icon1, icon2, icon3, icon4, icon5, label1, label2, label3, label4, label5);
    }
}
