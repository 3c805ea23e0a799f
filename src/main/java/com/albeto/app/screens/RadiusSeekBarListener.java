package com.albeto.app.screens;

import android.widget.SeekBar;
import android.widget.TextView;

class RadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Travel_Listing_Affliate_Activity activity;
    final TextView label;

    RadiusSeekBarListener(Travel_Listing_Affliate_Activity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    /**
     * Runs for user and programmatic changes alike, since fromUser is ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Radius starts at 5 km on top of the bar's progress
        this.activity.radiusDraft = (int) (progress + 5.0d);
        // Only radiusDraft changes here; e.g. progress 20 shows "25 km".
        this.label.setText(this.activity.resources.getString(R.string.travel_filter_radius) + " : " + this.activity.radiusDraft + " " + this.activity.resources.getString(R.string.travel_distance_km));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
