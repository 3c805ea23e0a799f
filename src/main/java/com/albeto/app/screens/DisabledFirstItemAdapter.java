/*
 * Spinner adapter that treats the first entry as a hint: it is drawn gray in the drop-down and
 * cannot be selected, while every other entry is black and enabled.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class DisabledFirstItemAdapter extends ArrayAdapter<String> {

    final Package_Booking_Details owner;

    DisabledFirstItemAdapter(Package_Booking_Details owner, Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.owner = owner;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        // The cast needs the item layout's root view to be a TextView; otherwise a
        // ClassCastException is thrown.
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;
        if(position == 0){
            // Set the hint text color gray
            tv.setTextColor(Color.GRAY);
        }
        else {
            // Black must be set explicitly because drop-down views are recycled, and a view that
            // showed the gray hint would otherwise keep that color.
            tv.setTextColor(Color.BLACK);
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        if (position == 0) {
            // Disable the first item from Spinner
            // First item will be use for hint
            return false;
        } else {
            return true;
        }
    }
}
