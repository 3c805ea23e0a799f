/*
 * Handles a tap on a country row in the shipping profile dialog. An unselected row becomes the
 * single selected entry in adapter.countries and adapter.selectedIndex; then the list is redrawn
 * and the dialog closed.
 */
package com.albeto.app.screens;

import android.view.View;

class ShippingProfileSelectListener implements View.OnClickListener {
    final EC_ShippingProfile_Details.CountryListAdapter adapter;
    final EC_ShippingProfile_Details.CountryListAdapter.CountryViewHolder holder;
    final int position;
    final SelectableOption item;

    ShippingProfileSelectListener(EC_ShippingProfile_Details.CountryListAdapter adapter, EC_ShippingProfile_Details.CountryListAdapter.CountryViewHolder holder, int position, SelectableOption item) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        {


            // Tapping a row whose holder is already selected skips the update, but the list is
            // still refreshed and the dialog dismissed.
            if (!holder.selected) {
                adapter.selectedIndex = position;
                System.out.println(" sghskghjkgkdghdXXXXXXXX chosen " + item.getLabel());
                item.setSelected(true);
                holder.selected = true;
                // Every entry is cleared and only index position is set again, so exactly one
                // stays selected. For example, tapping position 2 of 5 leaves only entry 2 true.
                for (int b = 0; b < adapter.countries.size(); b++) {
                    SelectableOption unbox = adapter.countries.get(b);
                    unbox.setSelected(false);
                    if (b == position) {
                        unbox.setSelected(true);
                    }
                }

            }
            adapter.notifyDataSetChanged();
            adapter.dialog.dismiss();
        }

    }
}
