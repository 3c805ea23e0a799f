package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class OrderDetailClickListener implements SelectionListener {
    final ReviewFragment.RewardsAdapter parentAdapterHolder;
    final ReviewFragment.RewardsItem item;

    OrderDetailClickListener(ReviewFragment.RewardsAdapter parentAdapterHolder, ReviewFragment.RewardsItem item) {
        this.parentAdapterHolder = parentAdapterHolder;
        this.item = item;
    }

    /**
     * position is ignored. The order opened is the one in item at construction. order_id and
     * platform must match what Food_Order_Detail2 reads.
     */
    public void onSelected(int position) {
        Intent OpenActivity = new Intent(parentAdapterHolder.fragment.getActivity(), Food_Order_Detail2.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_id", item.getOrderId());
        bundle.putString("platform", item.getPlatform());

        OpenActivity.putExtras(bundle);
        parentAdapterHolder.fragment.startActivity(OpenActivity);

    }
}
