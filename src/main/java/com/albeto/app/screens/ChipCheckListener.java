/*
 * Makes poorPoint the only checked chip of the three whenever it reports a check, clearing the
 * other two chips and their check icons. It then starts a fresh LoadHomeTask on the held Home_C3
 * screen. An uncheck event only hides poorPoint's own check icon and starts no reload.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

class ChipCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Chip poorPoint;
    final Home_C3 home;
    final Chip mediumPoint;
    final Chip goodPoint;

    ChipCheckListener(Home_C3 home, Chip poorPoint, Chip mediumPoint, Chip goodPoint) {
        this.home = home;
        this.poorPoint = poorPoint;
        this.mediumPoint = mediumPoint;
        this.goodPoint = goodPoint;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.poorPoint.setChecked(true);
            this.poorPoint.setCheckedIconVisible(true);
            this.mediumPoint.setCheckedIconVisible(false);
            this.goodPoint.setCheckedIconVisible(false);
            this.mediumPoint.setChecked(false);
            this.goodPoint.setChecked(false);
            this.home.new LoadHomeTask(false, false).execute(new String[0]);
        } else {
            this.poorPoint.setCheckedIconVisible(false);
        }
    }
}
