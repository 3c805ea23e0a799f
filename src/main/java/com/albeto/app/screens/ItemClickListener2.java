package com.albeto.app.screens;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {

    final FO_Product_wPage.PickerAdapter holder;
    final int position;

    ItemClickListener2(FO_Product_wPage.PickerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The adapter's RecyclerView may be unset, and the click is then ignored.
        if (holder.recyclerView != null) {
            holder.recyclerView.smoothScrollToPosition(position);
        }
    }
}
