/*
 * Makes the halal option one of a set of mutually exclusive checkboxes on the hotel details
 * fragment. Checking it unchecks the two other boxes and stores "halal" in host.advOption;
 * unchecking it clears advOption. In both cases host.applyCategoryColors is then called with the
 * new option and the five icons and five labels, so their colours follow the current choice.
 */
package com.albeto.app.screens;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

class HalalFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    final HotelDetailsFragment host;
    final CheckBox localCheck;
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

    HalalFilterCheckListener(HotelDetailsFragment host, CheckBox localCheck, CheckBox otherCheck, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon, ImageView fifthIcon, TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel, TextView fifthLabel) {
        this.host = host;
        this.localCheck = localCheck;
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
                // below, so advOption ends as "halal" whatever they set.
                localCheck.setChecked(false);

                otherCheck.setChecked(false);

                this.host.advOption = "halal";

            } else {

                // An empty string, not null, means no advanced option is chosen.
                this.host.advOption = "";

            }

            host.applyCategoryColors(host.advOption,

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
