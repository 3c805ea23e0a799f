/*
 * Marks a language row as chosen when tapped by recording its position in the adapter, flagging
 * both the holder and the language model, then redrawing the list. A tap on a holder that is
 * already selected changes nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class CountryItemClickListener implements View.OnClickListener {
    final EC_CountrySelect_Language.LanguageAdapter adapter;
        final EC_CountrySelect_Language.LanguageAdapter.LanguageViewHolder holder;
        final int position;
        final EC_CountrySelect_Language.Language language;

        CountryItemClickListener(EC_CountrySelect_Language.LanguageAdapter adapter, EC_CountrySelect_Language.LanguageAdapter.LanguageViewHolder holder, int position, EC_CountrySelect_Language.Language language) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
            this.language = language;
        }

        @Override
        public void onClick(View v) {
            // This guard keeps repeated taps on the same row from triggering another full list
            // refresh.
            if (!holder.selected) {
                holder.selected = true; 

                // Set the selected position in the adapter
                adapter.selectedPosition = position;
                language.setSelected(true);

                // Notify the adapter that the data has changed
                adapter.notifyDataSetChanged();
            }
        }
}
