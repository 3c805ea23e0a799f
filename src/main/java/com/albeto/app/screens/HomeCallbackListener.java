/*
 * Selection callback that ignores the given position and passes its own stored item and the
 * adapter's list type to the home screen's click handler.
 */
package com.albeto.app.screens;

class HomeCallbackListener implements SelectionListener {
    final Home_C3.HomeAdapter adapter;
    final Home_C3.HomeItem item;

    HomeCallbackListener(Home_C3.HomeAdapter adapter, Home_C3.HomeItem homeItem) {
        this.adapter = adapter;
        item = homeItem;
    }

    @Override
    public void onSelected(int position) {
        adapter.home.handleItemClick(item, adapter.listType);
    }
}
