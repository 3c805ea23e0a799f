package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class OrderDetailClickListener implements SelectionListener {
    final ReviewFragment.RewardsAdapter adapter;
    final ReviewFragment.RewardsItem item;

    OrderDetailClickListener(ReviewFragment.RewardsAdapter adapter, ReviewFragment.RewardsItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * position is ignored. The order opened is the one in item at construction. order_id and
     * platform must match what Food_Order_Detail2 reads.
     */
    public void onSelected(int position) {
        Intent OpenActivity = new Intent(adapter.fragment.getActivity(), Food_Order_Detail2.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_id", item.getOrderId());
        bundle.putString("platform", item.getPlatform());

        OpenActivity.putExtras(bundle);
        adapter.fragment.startActivity(OpenActivity);

    }
}
