/*
 * Spinner adapter for the user profile screen that treats position 0 as a hint. That row is drawn
 * gray and cannot be selected; every other row is drawn black.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ProfileSpinnerAdapter extends ArrayAdapter<String> {
    final UserProfile_Activity activity;
    ProfileSpinnerAdapter(UserProfile_Activity activity, Context context, int layoutResId, List objects) {
        super(context, layoutResId, objects);
        this.activity = activity;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View dropDownView = super.getDropDownView(position, convertView, parent);
        // The cast works only when the row layout's root view is a TextView.
        TextView tv = (TextView) dropDownView;
        if (position == 0) {
            // Set the hint text color gray
            tv.setTextColor(Color.GRAY);
        } else {
            // Black is set explicitly because a recycled convertView may still carry the gray of
            // the hint row.
            tv.setTextColor(Color.BLACK);
        }
        return dropDownView;
    }


    @Override
    public boolean isEnabled(int position) {
        // Returning false keeps position 0 from being picked in the drop-down.
        if(position == 0) {
            // Disable the first item from Spinner
            // First item will be use for hint
            return false;
        } else {
            return true;
        }
    }
}
