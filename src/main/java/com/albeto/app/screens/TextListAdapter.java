/*
 * Spinner adapter over two parallel lists. The closed spinner shows the entry from values, and the
 * drop-down shows the entry from items at the same position. Both views are inflated fresh on each
 * call and convertView is not reused.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TextListAdapter extends ArrayAdapter<String> {
    Context context;
    int layoutId;
    ArrayList<String> items;
    /**
     * Indexed by the same positions as items. Because the adapter count comes from the list passed
     * to super, values must be at least that long or getView throws.
     */
    ArrayList<String> values;

    public TextListAdapter(Context context,
                              int layoutId,
                              ArrayList<String> list,
                              ArrayList<String> Values) {
        super(context, layoutId, list);
        this.context = context;
        this.layoutId = layoutId;
        this.items = list;
        this.values = Values;
    }

    public View createCustomView(int position,
                                 View convertView,
                                 ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root of layoutId must be a TextView or this cast fails.
        TextView extendedSpinnerView = (TextView) inflater.inflate(layoutId, parent, false);
        extendedSpinnerView.setText(values.get(position));
        return extendedSpinnerView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Uses the fixed spinner_dropdown_list_two layout instead of layoutId, and returns the
        // inner text1 view rather than the inflated root.
        View view = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_list_two, parent, false);
        TextView m = view.findViewById(R.id.text1);
        m.setText(items.get(position));
        return m;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createCustomView(position, convertView, parent);
    }
}
