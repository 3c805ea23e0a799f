/*
 * Selects the first of four tabs on Voucher_List_Similar_V2. It styles that tab as primary and the
 * other three as not, shows the first panel and hides the rest. The result panel is shown only
 * when the screen has customers.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class SimilarVoucherTabClickListener implements View.OnClickListener {
    final Voucher_List_Similar_V2 screen;
    final Button firstTab;
    final Button secondTab;
    final Button thirdTab;
    final Button fourthTab;
    final RelativeLayout firstPanel;
    final LinearLayout secondPanel;
    final LinearLayout thirdPanel;
    final LinearLayout fourthPanel;
    final RelativeLayout resultPanel;

    /**
     * All tabs and panels are captured once at construction, so this listener always switches
     * exactly these views.
     */
    SimilarVoucherTabClickListener(Voucher_List_Similar_V2 screen, Button firstTab, Button secondTab,
                                   Button thirdTab, Button fourthTab, RelativeLayout firstPanel, LinearLayout secondPanel,
                                   LinearLayout thirdPanel, LinearLayout fourthPanel, RelativeLayout resultPanel) {
        this.screen = screen;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.fourthTab = fourthTab;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.fourthPanel = fourthPanel;
        this.resultPanel = resultPanel;
    }

    @Override
    public void onClick(View v) {
        screen.styleTabPrimary(true, firstTab);
        screen.styleTabPrimary(false,secondTab);
        screen.styleTabPrimary(false,thirdTab);
        screen.styleTabPrimary(false,fourthTab);
        firstPanel.setVisibility(View.VISIBLE);
        secondPanel.setVisibility(View.GONE);
        thirdPanel.setVisibility(View.GONE);
        fourthPanel.setVisibility(View.GONE);
        // The result panel is decided from customers at click time, so a list of size 0 hides it
        // even while the first panel is visible.
        if (screen.customers.size() == 0) {
            resultPanel.setVisibility(View.GONE);
        } else {
            resultPanel.setVisibility(View.VISIBLE);
        }
    }
}
