/*
 * Forwards a click on a home list item to the home screen's handleItemClick, together with the
 * list type of the adapter that built the row.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeItemClickListener2 implements View.OnClickListener {
    final Home_C3.HomeItemAdapter adapter;
    final Home_C3.HomeItem item;

    HomeItemClickListener2(Home_C3.HomeItemAdapter homeItemAdapter, Home_C3.HomeItem homeItem) {
        this.adapter = homeItemAdapter;
        this.item = homeItem;
    }

    @Override
    public void onClick(View view) {
        this.adapter.home.handleItemClick(this.item, this.adapter.listType);
    }
}
