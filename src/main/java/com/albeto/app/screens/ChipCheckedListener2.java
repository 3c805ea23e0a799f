/*
 * Treats the first of three chips as one choice in a single-choice group. Checking it unchecks the
 * other two and reloads the home content with a fresh LoadHomeTask.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

class ChipCheckedListener2 implements android.widget.CompoundButton.OnCheckedChangeListener {
    final Home_C3 screen;
    final Chip firstChip;
    final Chip secondChip;
    final Chip thirdChip;

    ChipCheckedListener2(Home_C3 screen, Chip firstChip, Chip secondChip, Chip thirdChip) {
        this.screen = screen;
        this.firstChip = firstChip;
        this.secondChip = secondChip;
        this.thirdChip = thirdChip;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Checking forces the other chips off and their icons hidden, so only the first chip shows
        // the check icon.
        if (checked) {
            firstChip.setChecked(true);
            firstChip.setCheckedIconVisible(true);

            secondChip.setCheckedIconVisible(false);
            secondChip.setChecked(false);
            thirdChip.setChecked(false);
            thirdChip.setCheckedIconVisible(false);
            // The reload runs only on checking; unchecking just hides the icon and does not
            // reload.
            screen.new LoadHomeTask(false, true).execute();

        } else {
            firstChip.setCheckedIconVisible(false);
        }
    }
}
