/*
 * Selects a row in the language list. A click on an unselected row marks both the holder and the
 * item selected, records the position in the adapter and refreshes the list. A click on a row
 * already marked selected does nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class LanguageItemClickListener implements View.OnClickListener {
    final Language_Selection.LanguageAdapter adapter;
    final Language_Selection.LanguageAdapter.LanguageViewHolder holder;
    final int position;
    final Language_Selection.LanguageItem language;

    LanguageItemClickListener(Language_Selection.LanguageAdapter adapter, 
                              Language_Selection.LanguageAdapter.LanguageViewHolder holder, 
                              int position, 
                              Language_Selection.LanguageItem language) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.language = language;
    }

    @Override
    public void onClick(View v) {
        if (!holder.selected) {
            holder.selected = true;
            adapter.selectedPosition = position;
            language.setSelected(true);
            // Rebinds all rows rather than this one alone, so other rows can redraw after the
            // selection moves; this only runs when the selection changed.
            adapter.notifyDataSetChanged();
        }
    }
}
