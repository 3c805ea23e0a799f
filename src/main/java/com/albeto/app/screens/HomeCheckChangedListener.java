/*
 * Checkbox handler for the halal category option on the home screen. Checking it unchecks the two
 * boxes it holds and records "halal" as the advanced option; unchecking clears the option. In both
 * cases it then recolours the five category icons and labels through the home screen, based on the
 * option now stored.
 */
package com.albeto.app.screens;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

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

    /**
     * The two checkboxes are the ones cleared when this box is checked. The five icon and label
     * pairs are passed unchanged to applyCategoryColors.
     */
    HomeCheckChangedListener(Home_C3 homeC3, CheckBox firstBox, CheckBox secondBox, ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4, ImageView icon5, TextView label1, TextView label2, TextView label3, TextView label4, TextView label5) {
        this.home = homeC3;
        this.halalBox = firstBox;
        this.otherBox = secondBox;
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {

            // setChecked fires the other boxes' listeners when their state changes. Assigning
            // advancedOption after these calls keeps "halal" as the final value.
            halalBox.setChecked(false);
            otherBox.setChecked(false);

            home.advancedOption = "halal";

        } else {

            // Unchecking clears the option. If this runs because another handler called
            // setChecked(false) on this box, that handler assigns its own option after this call
            // returns.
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
