package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ProductOptionClickListener implements View.OnClickListener {
    final EC_Product_Details.ProductImageAdapter adapter;
    final EC_Product_Details.ProductImageAdapter.ProductImageViewHolder holder;
    final CartOption option;
    final int position;
    ProductOptionClickListener(EC_Product_Details.ProductImageAdapter imageAdapter, EC_Product_Details.ProductImageAdapter.ProductImageViewHolder viewHolder, CartOption cartOption, int position) {
        adapter = imageAdapter;
        holder = viewHolder;
        option = cartOption;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // Tapping the selected option deselects it and clears selectedPosition to -1.
        if (holder.selected) {
            adapter.selectedPosition = -1;
            holder.selected = false;
            option.setSelected(false);
        } else {
            // Mode "P" selects freely. Mode "S" selects only when hasSelectedOption allows it and
            // shows a toast otherwise. Any other mode changes nothing. optionsType must not be
            // null.
            if (adapter.activity.optionsType.equals("P")) {
                adapter.selectedPosition = position;
                holder.selected = true;
                option.setSelected(true);
            } else if (adapter.activity.optionsType.equals("S")) {
                if (adapter.activity.hasSelectedOption(adapter.optionPosition)) {
                    adapter.selectedPosition = position;
                    holder.selected = true;
                    option.setSelected(true);
                } else  {
                    Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.localeResources.getString(R.string.select_prev_options), Toast.LENGTH_LONG).show();
                }
            }
        }
        // The adapter is always refreshed so every row rebinds from the new selection state.
        adapter.notifyDataSetChanged();
    }
}
