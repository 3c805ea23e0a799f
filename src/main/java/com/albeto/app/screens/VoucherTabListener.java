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

    VoucherTabListener(final Voucher_Details_V2 screen, final Button tab_1_btn_tmp2, final Button tab_2_btn_tmp2, final Button tab_3_btn_tmp2, final Button tab_4_btn_tmp2, final RelativeLayout tab_1_layout_tmp2, final LinearLayout tab_2_layout_tmp2, final LinearLayout tab_3_layout_tmp2, final RelativeLayout tab_4_layout_tmp2, final LinearLayout tab_5_layout_tmp2) {
        this.screen = screen;
        tab_1 = tab_1_btn_tmp2;
        tab_2 = tab_2_btn_tmp2;
        tab_3 = tab_3_btn_tmp2;
        tab_4 = tab_4_btn_tmp2;
        tab_1_layout = tab_1_layout_tmp2;
        tab_2_layout = tab_2_layout_tmp2;
        tab_3_layout = tab_3_layout_tmp2;
        tab_4_layout = tab_4_layout_tmp2;
        tab_5_layout = tab_5_layout_tmp2;
    }

    /**
     * Styles the fourth button as selected and shows only tab_5_layout. The other four layouts are
     * set to GONE, so they take no space.
     */
    @Override
    public void onClick(View v) {
        screen.styleButton(false, tab_1);
        screen.styleButton(false, tab_2);
        screen.styleButton(false, tab_3);
        screen.styleButton(true, tab_4);
        tab_1_layout.setVisibility(View.GONE);
        tab_2_layout.setVisibility(View.GONE);
        tab_3_layout.setVisibility(View.GONE);
        tab_4_layout.setVisibility(View.GONE);
        tab_5_layout.setVisibility(View.VISIBLE);
    }
}
