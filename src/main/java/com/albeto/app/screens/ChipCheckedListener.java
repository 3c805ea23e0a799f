/*
 * Makes the first chip act as an exclusive choice among three: checking it unchecks the other two,
 * shows only its own check icon and starts a home reload, while unchecking it just hides its icon.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final Home_C3 home;
    final Chip first;
    final Chip second;
    final Chip third;
    ChipCheckedListener(Home_C3 home, Chip first, Chip second, Chip third) {
        this.home = home;
        this.first = first;
        this.second = second;
        this.third = third;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            first.setChecked(true);
            first.setCheckedIconVisible(true);
            second.setCheckedIconVisible(false);
            third.setCheckedIconVisible(false);
            second.setChecked(false);
            third.setChecked(false);

            // LoadHomeTask is an inner class of Home_C3, so it is built on that instance, and a
            // fresh task runs on every check.
            home.new LoadHomeTask(true, false).execute();
        } else {
            first.setCheckedIconVisible(false);
        }
    }
}
