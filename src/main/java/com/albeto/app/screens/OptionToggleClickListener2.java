/*
 * Flips the option holder's checkbox when the bound view is clicked, so the whole view acts as the
 * box. Any checked-change listener on the box then runs too.
 */
package com.albeto.app.screens;

import android.view.View;

class OptionToggleClickListener2 implements View.OnClickListener {
    final FO_Product_wPage.OptionAdapter.OptionViewHolder holder;
    final FO_Product_wPage.OptionAdapter adapter;

    OptionToggleClickListener2(FO_Product_wPage.OptionAdapter.OptionViewHolder holder, FO_Product_wPage.OptionAdapter adapter){
        this.holder = holder;
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
    }
}
