/*
 * Spinner adapter whose first entry acts as a placeholder: it is drawn grey in the drop-down and
 * cannot be picked, while every other entry is black and selectable. The fetch-profile task
 * reference is stored but takes no part in drawing.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import android.graphics.Color;

class HintSpinnerAdapter extends ArrayAdapter<String> {
    final UserProfile_Activity.FetchProfileTask profileTask;

    HintSpinnerAdapter(UserProfile_Activity.FetchProfileTask fetchProfileTask, Context context, int resource, List list) {
        super(context, resource, list);
        this.profileTask = fetchProfileTask;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        View dropDownView = super.getDropDownView(position, view, viewGroup);
        TextView textView = (TextView) dropDownView;
        // Each drop-down row gets its colour set both ways because rows are recycled; setting only
        // the grey one would leave recycled rows grey.
        if (position == 0) {
            textView.setTextColor(Color.GRAY);
        } else {
            textView.setTextColor(Color.BLACK);
        }
        return dropDownView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for position 0 keeps the placeholder from being chosen from the
        // drop-down.
        if (position == 0) {
            return false;
        }
        return true;
    }
}
