/*
 * Answers a selection by calling handleSelection on the holder's Home_C3, passing the state holder
 * and the holder's stored position.
 */
package com.albeto.app.screens;

/**
 * Selection callback that forwards the selection to {@link Home_C3}.
 */
class HomeNavigationCallback implements SelectionListener {

    final Home_C3.HomeRequestHolder holder;
    final Home_C3.HomeStateHolder callback;

    HomeNavigationCallback(Home_C3.HomeRequestHolder holder,
                            Home_C3.HomeStateHolder callback) {
        this.holder = holder;
        this.callback = callback;
    }

    /**
     * The index supplied by the caller is ignored; the position fixed in the holder is passed
     * instead.
     */
    @Override
    public void onSelected(int index) {
        holder.home.handleSelection(
                callback,
                holder.position);
    }
}
