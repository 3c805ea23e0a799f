/*
 * Keeps one report row's flag in step with its checkbox. Unchecking stores "0" at the row's index
 * in the fragment's shared flag list, while checking changes nothing here.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class CheckedOffIndexListener implements CompoundButton.OnCheckedChangeListener {
    final TravelOverviewFragment.ReportAdapter owner;
    final int index;

    CheckedOffIndexListener(TravelOverviewFragment.ReportAdapter reportAdapter, int index){
        this.owner = reportAdapter;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!isChecked)
        {
            owner.owner.checkedFlags.set(index,"0");
        }
    }
}
