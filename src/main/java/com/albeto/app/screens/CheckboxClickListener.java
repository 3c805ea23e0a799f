/*
 * Keeps a report row's checkbox and the fragment's checkedFlags list in step: each click stores
 * "1" or "0" at the row's position, according to whether the box is now checked.
 */
package com.albeto.app.screens;

import android.view.View;

class CheckboxClickListener implements View.OnClickListener{

    final TravelOverviewFragment.ReportAdapter adapter;
    final TravelOverviewFragment.ReportAdapter.ReportViewHolder holder;
    final int position;

    CheckboxClickListener(TravelOverviewFragment.ReportAdapter adapter, TravelOverviewFragment.ReportAdapter.ReportViewHolder holder, int position){
        this.adapter  = adapter;
        this.holder   = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The box stays visible in both branches; position must be a valid index of checkedFlags,
        // or set throws.
        if (holder.checkBox.isChecked() == false) {
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.VISIBLE);
            adapter.owner.checkedFlags.set(position, "0");

        } else {
            adapter.owner.checkedFlags.set(position,"1");

            holder.checkBox.setChecked(true);
            holder.checkBox.setVisibility(View.VISIBLE);
        }
    }
}
