/*
 * Ties the vegetarian option to the home screen's advanced filter. When the box this listener is
 * attached to is checked, vegetarianCheck and otherCheck are unchecked and home.advancedOption
 * becomes "vegetarian"; when it is unchecked, advancedOption is cleared. Either way,
 * home.applyCategoryColors then repaints the five icons and five labels for the new option.
 */
package com.albeto.app.screens;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

class VegetarianFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Home_C3 home;
    final CheckBox vegetarianCheck;
    final CheckBox otherCheck;
    final ImageView firstIcon;
    final ImageView secondIcon;
    final ImageView thirdIcon;
    final ImageView fourthIcon;
    final ImageView fifthIcon;
    final TextView firstLabel;
    final TextView secondLabel;
    final TextView thirdLabel;
    final TextView fourthLabel;
    final TextView fifthLabel;

    VegetarianFilterCheckListener(Home_C3 home, CheckBox vegetarianCheck, CheckBox otherCheck, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon, ImageView fifthIcon, TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel, TextView fifthLabel) {
        this.home = home;
        this.vegetarianCheck = vegetarianCheck;
        this.otherCheck = otherCheck;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {

                // Any listeners on these two boxes run inside setChecked, before the assignment
                // below, so advancedOption ends as "vegetarian" whatever they set.
                vegetarianCheck.setChecked(false);

                otherCheck.setChecked(false);

                this.home.advancedOption = "vegetarian";

            } else {

                // An empty string, not null, means no advanced option is chosen.
                this.home.advancedOption = "";

            }

            home.applyCategoryColors(home.advancedOption,

                    firstIcon,

                    secondIcon,

                    thirdIcon,

                    fourthIcon,

                    fifthIcon,

                    firstLabel,

                    secondLabel,

                    thirdLabel,

                    fourthLabel,

                    fifthLabel);

        }
}
