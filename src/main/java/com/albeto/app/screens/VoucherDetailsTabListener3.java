/*
 * Shows the third voucher details tab on click. It marks the third of the four tab buttons as
 * selected and the others as not selected. It then makes the third of the five panels visible and
 * hides the other four; the clicked view is not read.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class VoucherDetailsTabListener3 implements View.OnClickListener {
    final Voucher_Details_V2 activity;
    final Button firstTab;
    final Button secondTab;
    final Button thirdTab;
    final Button fourthTab;
    final RelativeLayout firstPanel;
    final LinearLayout secondPanel;
    final LinearLayout thirdPanel;
    final RelativeLayout fourthPanel;
    final LinearLayout fifthPanel;

    VoucherDetailsTabListener3(
            Voucher_Details_V2 activity,
            Button firstTab,
            Button secondTab,
            Button thirdTab,
            Button fourthTab,
            RelativeLayout firstPanel,
            LinearLayout secondPanel,
            LinearLayout thirdPanel,
            RelativeLayout fourthPanel,
            LinearLayout fifthPanel) {
        this.activity = activity;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.fourthTab = fourthTab;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.fourthPanel = fourthPanel;
        this.fifthPanel = fifthPanel;
    }

    @Override
    public void onClick(View v) {
        // All four tabs are set on every click, so the previously selected tab is cleared without
        // being tracked.
        activity.setTabSelected(false, firstTab);
        activity.setTabSelected(false, secondTab);
        activity.setTabSelected(true, thirdTab);
        activity.setTabSelected(false, fourthTab);

        // There are five panels for four tabs. Only thirdPanel is shown; the others are set to
        // GONE, so they take no layout space.
        firstPanel.setVisibility(View.GONE);
        secondPanel.setVisibility(View.GONE);
        thirdPanel.setVisibility(View.VISIBLE);
        fourthPanel.setVisibility(View.GONE);
        fifthPanel.setVisibility(View.GONE);
    }
}
