/*
 * Smoothly scrolls the details screen's scroll view until the bottom edge of its last child, plus
 * the bottom padding, lines up with the bottom of the visible area.
 */
package com.albeto.app.screens;

class ScrollToBottomRunnable implements Runnable {
    final HotelRewardsClickListener listener;

    ScrollToBottomRunnable(HotelRewardsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        int lastChildBottom = listener.details.scrollView.getChildAt(listener.details.scrollView.getChildCount() - 1).getBottom();
        int scrollBottom = (listener.details.scrollView.getScrollY() + listener.details.scrollView.getHeight());
        int bottom = lastChildBottom + listener.details.scrollView.getPaddingBottom();
        // With a last-child bottom of 1200, padding 16, scrollY 400 and height 700, this gives
        // 1216 minus 1100, or 116 pixels down; a negative result scrolls up.
        int amountToScroll = bottom - scrollBottom;
        listener.details.scrollView.smoothScrollBy(0, amountToScroll);
    }
}
