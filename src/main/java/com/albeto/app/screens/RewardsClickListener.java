package com.albeto.app.screens;

import android.view.View;

class RewardsClickListener implements View.OnClickListener {
    final InfoFragment.OrderAdapter holder;
    final InfoFragment.Order item;
    RewardsClickListener(InfoFragment.OrderAdapter holder, InfoFragment.Order item){
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The rewards request uses the tapped order's company and a fixed first argument.
        String companyId = item.getCompanyId();
        holder.fragment.new LuckyDrawTask("c3rewards", companyId).execute();
    }
}
