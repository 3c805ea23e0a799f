package com.albeto.app.screens;

class HomeCallbackListener implements SelectionListener {
    final Home_C3.HomeAdapter holder;
    final Home_C3.HomeItem item;

    HomeCallbackListener(Home_C3.HomeAdapter adapter, Home_C3.HomeItem homeItem) {
        holder = adapter;
        item = homeItem;
    }

    @Override
    public void onSelected(int position) {
        // The position argument is ignored; the item captured at construction is the one handled.
        holder.home.handleItemClick(item, holder.listType);
    }
}
