package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class OrderDetailClickListener implements SelectionListener {
    final ReviewFragment.RewardsAdapter parentAdapterHolder;
    final ReviewFragment.RewardsItem itemHolder;

    OrderDetailClickListener(ReviewFragment.RewardsAdapter parentAdapterHolder, ReviewFragment.RewardsItem itemHolder) {
        this.parentAdapterHolder = parentAdapterHolder;
        this.itemHolder = itemHolder;
    }

    /**
     * position is ignored. The order opened is the one in itemHolder at construction. order_id and
     * platform must match what Food_Order_Detail2 reads.
     */
    public void onSelected(int position) {
        Intent OpenActivity = new Intent(parentAdapterHolder.fragment.getActivity(), Food_Order_Detail2.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_id", itemHolder.getOrderId());
        bundle.putString("platform", itemHolder.getPlatform());

        OpenActivity.putExtras(bundle);
        parentAdapterHolder.fragment.startActivity(OpenActivity);

    }
}
