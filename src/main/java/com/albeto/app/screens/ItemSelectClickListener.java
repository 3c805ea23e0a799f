/*
 * Selects a row in the home adapter on click. A holder that is already selected ignores further
 * clicks. Otherwise the holder is marked, its position becomes the adapter's selected position,
 * the callback is told a selection exists, and the whole list is redrawn.
 */
package com.albeto.app.screens;

import android.view.View;

class ItemSelectClickListener implements View.OnClickListener {
    final Home_C3.ItemAdapter adapter;
    final Home_C3.ItemAdapter.ItemHolder holder;
    final int position;
    final Home_C3.ItemSelectCallback callback;

    ItemSelectClickListener( Home_C3.ItemAdapter itemAdapter, Home_C3.ItemAdapter.ItemHolder itemHolder, int itemPosition, Home_C3.ItemSelectCallback selectCallback ) {
        adapter = itemAdapter;
        holder = itemHolder;
        position = itemPosition;
        callback = selectCallback;
    }

    public void onClick( View view ) {
        if( !holder.selected ) {
            holder.selected = true;
            adapter.selectedPosition = position;
            callback.onItemSelected( true );
            adapter.notifyDataSetChanged();
        }
    }
}
