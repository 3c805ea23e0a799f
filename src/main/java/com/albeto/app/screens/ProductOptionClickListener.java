package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ProductOptionClickListener implements View.OnClickListener {
    final EC_Product_Details.ProductImageAdapter adapter;
    final EC_Product_Details.ProductImageAdapter.ProductImageViewHolder holder;
    final CartOption option;
    final int position;
    ProductOptionClickListener(EC_Product_Details.ProductImageAdapter imageAdapter, EC_Product_Details.ProductImageAdapter.ProductImageViewHolder viewHolder, CartOption cartOption, int position_) {
        adapter = imageAdapter;
        holder = viewHolder;
        option = cartOption;
        position = position_;
    }
    @Override
    public void onClick(View v) {
        // Tapping the selected option deselects it and clears selectedIndex to -1.
        if (holder.selected) {
            adapter.selectedIndex = -1;
            holder.selected = false;
            option.setSelected(false);
        } else {
            // Mode "P" selects freely. Mode "S" selects only when isOptionSelectable allows it and
            // shows a toast otherwise. Any other mode changes nothing. selectionMode must not be
            // null.
            if (adapter.activity.selectionMode.equals("P")) {
                adapter.selectedIndex = position;
                holder.selected = true;
                option.setSelected(true);
            } else if (adapter.activity.selectionMode.equals("S")) {
                if (adapter.activity.isOptionSelectable(adapter.options)) {
                    adapter.selectedIndex = position;
                    holder.selected = true;
                    option.setSelected(true);
                } else  {
                    Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.resources.getString(R.string.select_prev_options), Toast.LENGTH_LONG).show();
                }
            }
        }
        // The adapter is always refreshed so every row rebinds from the new selection state.
        adapter.notifyDataSetChanged();
    }
}
