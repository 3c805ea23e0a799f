package com.albeto.app.screens;

import android.view.View;

class ProductPositionClickListener2 implements View.OnClickListener {
    final FO_Product_Detail.PickerAdapter adapter;
    final int position;

    ProductPositionClickListener2(FO_Product_Detail.PickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

            // When recyclerView is null the click does nothing; otherwise the list scrolls to this
            // row's position.
            if (adapter.recyclerView != null) {
                adapter.recyclerView.smoothScrollToPosition(position);
            }
        }
}
