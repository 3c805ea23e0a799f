/*
 * Click handler for a rewards row that starts the fragment's lucky draw task with the key
 * "c3rewards" and the row's company id.
 */
package com.albeto.app.screens;

import android.view.View;

class RewardsClickListener2 implements View.OnClickListener {
    final ReviewFragment.RewardsAdapter adapter;
    final ReviewFragment.RewardsItem item;

    RewardsClickListener2(ReviewFragment.RewardsAdapter rewardsAdapter, ReviewFragment.RewardsItem rewardsItem) {
        adapter = rewardsAdapter;
        item = rewardsItem;
    }

    @Override
    public void onClick(View view) {
        String companyId = item.getCompanyId();
        adapter.fragment.new LuckyDrawTask("c3rewards", companyId).execute(new String[0]);
    }
}
