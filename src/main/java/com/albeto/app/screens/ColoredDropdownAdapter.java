/*
 * String adapter for a dropdown whose first entry acts as a placeholder: it is drawn grey and
 * cannot be picked, while every later entry is black and enabled.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ColoredDropdownAdapter extends ArrayAdapter<String> {
    final Hotel_Booking_Details details;

    ColoredDropdownAdapter(Hotel_Booking_Details hotelBookingDetails, Context context, int resource, List items) {
        super(context, resource, items);
        this.details =hotelBookingDetails;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // The cast assumes the row layout's root view is a TextView.
        TextView tv = (TextView) view;
        // Rows can be recycled, so the colour is set in both branches; otherwise a reused row
        // could keep the grey of position 0.
        if (position == 0) {
            tv.setTextColor(Color.GRAY);
        } else {
            tv.setTextColor(Color.BLACK);
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabling position 0 keeps the placeholder from being chosen in the dropdown.
        if (position == 0) {
            return false;
        }
        return true;
    }
}
