package com.albeto.app.screens;

import android.view.View;

class CountrySelectListener implements View.OnClickListener {
    final EC_CountrySelection.CountryAdapter adapter;
    final EC_CountrySelection.CountryAdapter.CountryViewHolder item;
    final int position;
    final ListItemData callback;

    CountrySelectListener(EC_CountrySelection.CountryAdapter countryAdapter, EC_CountrySelection.CountryAdapter.CountryViewHolder countryViewHolder, int position, ListItemData listItemData) {
        adapter = countryAdapter;
        item = countryViewHolder;
        this.position = position;
        callback = listItemData;
    }

    @Override
    public void onClick(View view) {
        if (!item.selected) {
            item.selected = true;
            adapter.selectedPosition = position;
            callback.setSelected(true);
            adapter.notifyDataSetChanged();
        }
    }
}
