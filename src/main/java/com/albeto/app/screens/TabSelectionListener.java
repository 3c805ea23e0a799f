/*
 * Handles the expired tab of the voucher list. It styles only the expired button as the active
 * tab, hides all four content panes and shows the empty pane instead.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class TabSelectionListener implements View.OnClickListener {

    final Voucher_List_Similar_V2 voucherList;
    final Button allButton;
    final Button activeButton;
    final Button usedButton;
    final Button expiredButton;
    final RelativeLayout allPane;
    final LinearLayout activePane;
    final LinearLayout usedPane;
    final RelativeLayout expiredPane;
    final LinearLayout emptyPane;

    /**
     * The arguments map in order to the all, active, used and expired buttons, then to the four
     * matching panes, then to the empty pane.
     */
    TabSelectionListener(Voucher_List_Similar_V2 voucherList, Button button, Button activeButton, Button usedButton, Button expiredButton, RelativeLayout layout, LinearLayout activePane, LinearLayout usedPane, RelativeLayout expiredPane, LinearLayout emptyPane) {
        this.voucherList = voucherList;
        this.allButton = button;
        this.activeButton = activeButton;
        this.usedButton = usedButton;
        this.expiredButton = expiredButton;
        this.allPane = layout;
        this.activePane = activePane;
        this.usedPane = usedPane;
        this.expiredPane = expiredPane;
        this.emptyPane = emptyPane;
    }

    @Override
    public void onClick(View v) {
        // Only the expired button gets true, so exactly one tab looks selected after the click.
        voucherList.styleTabPrimary(false, allButton);
        voucherList.styleTabPrimary(false, activeButton);
        voucherList.styleTabPrimary(false, usedButton);
        voucherList.styleTabPrimary(true, expiredButton);
        // The expired pane is hidden as well, so this click always ends on the empty pane,
        // whatever the list holds.
        allPane.setVisibility(View.GONE);
        activePane.setVisibility(View.GONE);
        usedPane.setVisibility(View.GONE);
        expiredPane.setVisibility(View.GONE);
        emptyPane.setVisibility(View.VISIBLE);
    }
}
