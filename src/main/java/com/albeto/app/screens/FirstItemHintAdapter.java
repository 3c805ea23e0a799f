/*
 * String spinner adapter that treats position 0 as a hint. In the drop-down list the first entry
 * is drawn grey and the rest black, and isEnabled makes the first entry unselectable.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class FirstItemHintAdapter extends ArrayAdapter<String> {
    final UserProfile_Activity.FetchProfileTask owner;

    FirstItemHintAdapter(UserProfile_Activity.FetchProfileTask owner, Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.owner = owner;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View mView = super.getDropDownView(position, convertView, parent);
        // The cast requires the row layout given as textViewResourceId to be a single TextView;
        // otherwise it throws ClassCastException.
        TextView mTextView = (TextView) mView;
        if (position == 0) {
            mTextView.setTextColor(Color.GRAY); // Grey for the hint item
        } else {
            // The color is set on every row because convertView may be a recycled row that was
            // last drawn grey as the hint.
            mTextView.setTextColor(Color.BLACK);
        }
        return mView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disable the first item from being clicked or selected
        return position != 0;
    }
}
