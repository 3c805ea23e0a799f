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

    TabSelectionListener(Voucher_List_Similar_V2 v, Button button, Button button1, Button button2, Button button3, RelativeLayout layout, LinearLayout layout1, LinearLayout layout2, RelativeLayout layout3, LinearLayout layout4) {
        this.voucherList = v;
        this.allButton = button;
        this.activeButton = button1;
        this.usedButton = button2;
        this.expiredButton = button3;
        this.allPane = layout;
        this.activePane = layout1;
        this.usedPane = layout2;
        this.expiredPane = layout3;
        this.emptyPane = layout4;
    }

    /**
     * Selects the expired tab: only its button is styled as active. All four list panes, the
     * expired one included, are hidden and the empty pane is shown.
     */
    @Override
    public void onClick(View v) {
        voucherList.styleTabPrimary(false, allButton);
        voucherList.styleTabPrimary(false, activeButton);
        voucherList.styleTabPrimary(false, usedButton);
        voucherList.styleTabPrimary(true, expiredButton);
        allPane.setVisibility(View.GONE);
        activePane.setVisibility(View.GONE);
        usedPane.setVisibility(View.GONE);
        expiredPane.setVisibility(View.GONE);
        emptyPane.setVisibility(View.VISIBLE);
    }
}
