/*
 * Starts the fragment's lucky draw task for the clicked order's company.
 */
package com.albeto.app.screens;

import android.view.View;

class RewardsClickListener implements View.OnClickListener {
    final InfoFragment.OrderAdapter adapter;
    final InfoFragment.Order item;
    RewardsClickListener(InfoFragment.OrderAdapter adapter, InfoFragment.Order item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String companyId = item.getCompanyId();
        // The task gets the fixed key "c3rewards" and the order's company id.
        adapter.fragment.new LuckyDrawTask("c3rewards", companyId).execute();
    }
}
