package com.albeto.app.screens;

import android.view.View;

class ProductPositionClickListener2 implements View.OnClickListener {
    final FO_Product_Detail.PickerAdapter holder;
    final int position;

    ProductPositionClickListener2(FO_Product_Detail.PickerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

            // When recyclerView is null the click does nothing; otherwise the list scrolls to this
            // row's position.
            if (holder.recyclerView != null) {
                holder.recyclerView.smoothScrollToPosition(position);
            }
        }
}
