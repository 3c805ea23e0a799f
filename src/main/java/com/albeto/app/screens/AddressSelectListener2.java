/*
 * Click handler for one row of a country picker shown in a dialog. A tap on an unselected row
 * stores its index in the adapter, marks this row's option and holder selected, and resets the
 * selection flags across the adapter's whole list. Every tap then refreshes the list and closes
 * the picker dialog.
 */
package com.albeto.app.screens;

import android.view.View;

class AddressSelectListener2 implements View.OnClickListener {
    final EC_Cart_Address_Add.CountryAdapter adapter;
    final EC_Cart_Address_Add.CountryAdapter.CountryViewHolder holder;
    final int position;
    final SelectableOption radio;

    AddressSelectListener2(EC_Cart_Address_Add.CountryAdapter countryAdapter, EC_Cart_Address_Add.CountryAdapter.CountryViewHolder countryViewHolder, int position, SelectableOption selectableOption) {
        adapter = countryAdapter;
        holder = countryViewHolder;
        this.position = position;
        radio = selectableOption;
    }

    @Override
    public void onClick(View view) {
        if (!holder.selected) {
            adapter.selectedIndex = position;
            radio.setSelected(true);
            holder.selected = true;
            // Each item is cleared first and only the tapped index is set again, so any earlier
            // choice loses its selected flag.
            for (int i = 0; i < adapter.countryItems.size(); i++) {
                SelectableOption selectableOption = adapter.countryItems.get(i);
                selectableOption.setSelected(false);
                if (i == position) {
                    selectableOption.setSelected(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
        adapter.dialog.dismiss();
    }
}
