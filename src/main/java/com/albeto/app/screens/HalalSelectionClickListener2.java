/*
 * Click handler for one filter row. It marks the row and its option as selected, records the row's
 * position as the adapter's selected position, and then redraws the whole list.
 */
package com.albeto.app.screens;

import android.view.View;

class HalalSelectionClickListener2 implements View.OnClickListener {
    final Halal_Selection.FilterAdapter adapter;
    final Halal_Selection.FilterAdapter.FilterViewHolder holder;
    final int position;
    final Halal_Selection.FilterOption option;

    HalalSelectionClickListener2(Halal_Selection.FilterAdapter halalAdapter, Halal_Selection.FilterAdapter.FilterViewHolder viewHolder, int itemPosition, Halal_Selection.FilterOption filterOption) {
        adapter = halalAdapter;
        holder = viewHolder;
        position = itemPosition;
        option = filterOption;
    }

    @Override
    public void onClick(View view) {
        // A tap on a row that is already flagged as selected does nothing, so repeated taps cause
        // no redraw.
        if (!holder.selected) {
            holder.selected = true;
            adapter.selectedPosition = position;
            option.setSelected(true);
            adapter.notifyDataSetChanged();
        }
    }
}
