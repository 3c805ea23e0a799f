package com.albeto.app.screens;

import android.view.View;

class LanguageItemClickListener implements View.OnClickListener {
    final Language_Selection.LanguageAdapter adapter;
    final Language_Selection.LanguageAdapter.LanguageViewHolder item;
    final int position;
    final Language_Selection.LanguageItem listener;

    LanguageItemClickListener(Language_Selection.LanguageAdapter adapter, 
                              Language_Selection.LanguageAdapter.LanguageViewHolder item, 
                              int position, 
                              Language_Selection.LanguageItem listener) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A click on the row that is already selected changes nothing.
        if (!item.selected) {
            item.selected = true;
            adapter.selectedPosition = position;
            listener.setSelected(true);
            // Refreshes every row, not just this one, so all rows can rebind against the new
            // selectedPosition.
            adapter.notifyDataSetChanged();
        }
    }
}
