/*
 * Checked-change handler for one filter box on Home_C3. Ticking it unticks the halal and
 * vegetarian boxes and sets home.advancedOption to "local-food"; unticking sets it to empty. In
 * both cases the five category icons and labels are recoloured for the new option.
 */
package com.albeto.app.screens;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

class TravelFilterCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
    final Home_C3 home;
    /**
     * These two boxes are cleared when this box is ticked, so only one of the three filters stays
     * on.
     */
    final CheckBox halalBox;
    final CheckBox vegetarianBox;
    /**
     * The five icon and label pairs are only passed on to applyCategoryColors, in this order.
     */
    final ImageView imageOne;
    final ImageView imageTwo;
    final ImageView imageThree;
    final ImageView imageFour;
    final ImageView imageFive;
    final TextView textOne;
    final TextView textTwo;
    final TextView textThree;
    final TextView textFour;
    final TextView textFive;

    TravelFilterCheckedListener2(Home_C3 home, CheckBox halalBox, CheckBox vegetarianBox, ImageView imageOne,
                                ImageView imageTwo, ImageView imageThree, ImageView imageFour, ImageView imageFive,
                                TextView textOne, TextView textTwo, TextView textThree, TextView textFour,
                                TextView textFive) {
        this.home = home;
        this.halalBox = halalBox;
        this.vegetarianBox = vegetarianBox;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Any listeners on these boxes run during these calls. advancedOption is assigned
            // after them, so "local-food" is the value that stays.
            halalBox.setChecked(false);
            vegetarianBox.setChecked(false);
            home.advancedOption = "local-food";
        } else {
            // This branch also runs when another box's handler unticks this one, which clears the
            // option.
            home.advancedOption = "";
        }
        // The recolouring runs after advancedOption is updated, so the colours follow the value
        // just set.
        home.applyCategoryColors(home.advancedOption, imageOne, imageTwo, imageThree, imageFour, imageFive, textOne, textTwo, textThree,
                textFour, textFive);
    }
}
