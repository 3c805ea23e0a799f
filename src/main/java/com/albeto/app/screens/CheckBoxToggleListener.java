/*
 * Makes a whole option row act as a checkbox toggle: a click on the row flips the row's checkbox
 * to the opposite state.
 */
package com.albeto.app.screens;

import android.view.View;

class CheckBoxToggleListener implements android.view.View.OnClickListener {
    final FO_Product.OptionAdapter.OptionHolder holder;
    final FO_Product.OptionAdapter parent;

    CheckBoxToggleListener(FO_Product.OptionAdapter.OptionHolder holder, FO_Product.OptionAdapter parent) {
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // The new state is read from the checkbox itself, so the row and the box can't drift
        // apart.
        if (holder.check.isChecked()) {
            holder.check.setChecked(false);

        } else {
            holder.check.setChecked(true);
        }
    }
}
