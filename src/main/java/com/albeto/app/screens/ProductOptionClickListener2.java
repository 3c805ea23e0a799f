/*
 * Handles a tap on one option value in the product details option list, flipping its selection on
 * the view holder, the option model and the adapter's selectedPosition. How selecting works
 * depends on the screen's optionsType.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ProductOptionClickListener2 implements android.view.View.OnClickListener {
    final EC_Product_Details.OptionSelectAdapter adapter;
    final EC_Product_Details.OptionSelectAdapter.OptionSelectViewHolder holder;
    final CartOption option;
    final int position;

    ProductOptionClickListener2(EC_Product_Details.OptionSelectAdapter adapter, EC_Product_Details.OptionSelectAdapter.OptionSelectViewHolder holder, CartOption option, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.option = option;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Deselecting always works whatever the type, and sets selectedPosition to -1, meaning
        // nothing is selected.
        if (holder.selected) {
            adapter.selectedPosition = -1;
            holder.selected = false;
            option.setSelected(false);

        } else {
            // "P" selects freely. "S" needs the previous option (by optionPosition) to have a selection,
            // otherwise a toast is shown. Any other type ignores the click.
            if (adapter.screen.optionsType.equals("P")) {
                // A selection sets the same three values in one step: the adapter's position, the
                // holder flag and the option model.
                adapter.selectedPosition = position;
                holder.selected = true;
                option.setSelected(true);

            } else {
                if (adapter.screen.optionsType.equals("S")) {
                    // optionPosition is this adapter's own place among the option groups, which
                    // hasSelectedOption uses to find the group before it.
                    if (adapter.screen.hasSelectedOption(adapter.optionPosition)) {
                        adapter.selectedPosition = position;
                        holder.selected = true;
                        option.setSelected(true);

                    } else {
                        Toast.makeText(adapter.screen.getApplicationContext(), adapter.screen.localeResources.getString(R.string.select_prev_options), Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
        // Every row is redrawn after any click, even one that was ignored or only showed the
        // toast.
        adapter.notifyDataSetChanged();
    }
}
