/*
 * Click handler for one row of the country selection list. A tap on a row that is not yet selected
 * marks its holder and country item selected. It also stores the row position in the adapter and
 * redraws the list so the rows reflect the change. A tap on a row already selected does nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class CountrySelectListener implements View.OnClickListener {
    final EC_CountrySelection.CountryAdapter adapter;
    final EC_CountrySelection.CountryAdapter.CountryViewHolder holder;
    final int position;
    final ListItemData country;

    CountrySelectListener(EC_CountrySelection.CountryAdapter adapter, EC_CountrySelection.CountryAdapter.CountryViewHolder holder, int position, ListItemData country) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.country = country;
    }

    @Override
    public void onClick(View view) {
        if (!holder.selected) {
            holder.selected = true;
            adapter.selectedPosition = position;
            country.setSelected(true);
            adapter.notifyDataSetChanged();
        }
    }
}
