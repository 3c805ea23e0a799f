/*
 * Click handler that switches the Voucher_List_Similar_V2 screen to its second tab, marking only
 * secondTab as primary through styleTabPrimary.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class VoucherListTabListener implements View.OnClickListener {
    final Voucher_List_Similar_V2 screen;
    final Button firstTab;
    final Button secondTab;
    final Button thirdTab;
    final Button fourthTab;
    final RelativeLayout firstPanel;
    final LinearLayout secondPanel;
    final LinearLayout thirdPanel;
    final RelativeLayout fourthPanel;
    final LinearLayout fifthPanel;

    @Override
    public void onClick(final View view) {
        // All four tabs are restyled on every click, so whichever tab was active before is reset
        // whatever its earlier state.
        screen.styleTabPrimary(false, firstTab);
        screen.styleTabPrimary(true, secondTab);
        screen.styleTabPrimary(false, thirdTab);
        screen.styleTabPrimary(false, fourthTab);
        // Only secondPanel stays shown; the other four
        // panels are hidden, including fifthPanel, which has no tab here.
        firstPanel.setVisibility(View.GONE);
        secondPanel.setVisibility(View.VISIBLE);
        thirdPanel.setVisibility(View.GONE);
        fourthPanel.setVisibility(View.GONE);
        fifthPanel.setVisibility(View.GONE);
    }

    /**
     * The screen passes in the exact tab buttons and panels, so the listener acts on those views
     * without looking anything up.
     */
    VoucherListTabListener(final Voucher_List_Similar_V2 screen, final Button firstTab, final Button secondTab, final Button thirdTab, final Button fourthTab, final RelativeLayout firstPanel, final LinearLayout secondPanel, final LinearLayout thirdPanel, final RelativeLayout fourthPanel, final LinearLayout fifthPanel) {
        this.screen = screen;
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
}
