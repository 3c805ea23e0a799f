/*
 * Runnable that smoothly scrolls the booking details scroll view so its last child's bottom edge
 * comes into view.
 */
package com.albeto.app.screens;

import android.widget.ScrollView;

class ScrollToBottom implements Runnable {
    final RewardsRedeemClickListener host;

    ScrollToBottom(RewardsRedeemClickListener rewardsRedeemClickListener) {
        host = rewardsRedeemClickListener;
    }

    @Override
    public void run() {
        ScrollView scrollView = host.bookingDetails.scrollView;
        // Distance is the last child's bottom plus the bottom padding, minus the currently visible
        // bottom (scrollY + height). For example, bottom 2000, padding 20, scrollY 500 and height
        // 1200 give 320 pixels down. The view needs at least one child.
        int i = scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom()
                + host.bookingDetails.scrollView.getPaddingBottom() - (host.bookingDetails.scrollView.getScrollY()
                + host.bookingDetails.scrollView.getHeight());
        host.bookingDetails.scrollView.smoothScrollBy(0, i);
    }
}
