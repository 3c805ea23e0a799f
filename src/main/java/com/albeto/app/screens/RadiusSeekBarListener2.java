/*
 * Updates the listing activity's tempRadius and the radius label as the seek bar moves.
 */
package com.albeto.app.screens;

import android.widget.SeekBar;
import android.widget.TextView;

class RadiusSeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    final Travel_Listing_Activity activity;
    final TextView label;

    RadiusSeekBarListener2(Travel_Listing_Activity listingActivity, TextView radiusLabel) {
        this.activity = listingActivity;
        this.label = radiusLabel;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The radius is progress plus 5, so progress 0 gives 5 and progress 20 gives 25; the label
        // reads the radius string, " : ", the number, then the distance unit string.
        this.activity.tempRadius = (int) (double)(progress * 1 + 5);
        String rad = this.activity.resources.getString(R.string.travel_filter_radius);
        String msg = this.activity.resources.getString(R.string.travel_distance_km);
        this.label.setText(rad + " : " + this.activity.tempRadius + " " + msg);
    }
}
