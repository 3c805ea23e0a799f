/*
 * Click handler for the fourth tab button on the voucher details screen. It styles the fourth
 * button as selected and the first three as not, then hides the first four content layouts and
 * shows the fifth.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class VoucherTabListener implements View.OnClickListener {
    final Voucher_Details_V2 screen;
    final Button tab_1;
    final Button tab_2;
    final Button tab_3;
    final Button tab_4;
    final RelativeLayout tab_1_layout;
    final LinearLayout tab_2_layout;
    final LinearLayout tab_3_layout;
    final RelativeLayout tab_4_layout;
    final LinearLayout tab_5_layout;

    VoucherTabListener(final Voucher_Details_V2 screen, final Button tab_1, final Button tab_2, final Button tab_3, final Button tab_4, final RelativeLayout tab_1_layout, final LinearLayout tab_2_layout, final LinearLayout tab_3_layout, final RelativeLayout tab_4_layout, final LinearLayout tab_5_layout) {
        this.screen = screen;
        this.tab_1 = tab_1;
        this.tab_2 = tab_2;
        this.tab_3 = tab_3;
        this.tab_4 = tab_4;
        this.tab_1_layout = tab_1_layout;
        this.tab_2_layout = tab_2_layout;
        this.tab_3_layout = tab_3_layout;
        this.tab_4_layout = tab_4_layout;
        this.tab_5_layout = tab_5_layout;
    }

    @Override
    public void onClick(View v) {
        // All four buttons and all five layouts are set on each click, so repeated clicks leave
        // the same state.
        screen.styleButton(false, tab_1);
        screen.styleButton(false, tab_2);
        screen.styleButton(false, tab_3);
        // Button and layout numbers differ here: this fourth tab shows the fifth layout, and the
        // fourth layout is hidden with the rest.
        screen.styleButton(true, tab_4);
        tab_1_layout.setVisibility(View.GONE);
        tab_2_layout.setVisibility(View.GONE);
        tab_3_layout.setVisibility(View.GONE);
        tab_4_layout.setVisibility(View.GONE);
        tab_5_layout.setVisibility(View.VISIBLE);
    }
}
