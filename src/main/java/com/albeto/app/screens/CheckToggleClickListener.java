/*
 * Lets a tap anywhere on a cart option row flip that row's checkbox.
 */
package com.albeto.app.screens;

import android.view.View;

class CheckToggleClickListener implements View.OnClickListener {
    final FO_Cart.OptionAdapter.OptionViewHolder holder;
    final FO_Cart.OptionAdapter owner;
    CheckToggleClickListener(FO_Cart.OptionAdapter.OptionViewHolder holder, FO_Cart.OptionAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // setChecked runs the checkbox's change listener when the state changes, so tapping the
        // row acts like tapping the box itself.
        if(holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
    }
}
