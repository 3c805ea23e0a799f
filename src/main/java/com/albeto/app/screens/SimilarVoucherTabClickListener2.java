/*
 * Selects the third of four tabs on the similar-voucher screen: only tabButton3 gets the primary
 * style, and only layout3 of the five layouts stays visible.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class SimilarVoucherTabClickListener2 implements View.OnClickListener {
    final Voucher_List_Similar_V2 screen;
    final Button tabButton1;
    final Button tabButton2;
    final Button tabButton3;
    final Button tabButton4;
    final RelativeLayout layout1;
    final LinearLayout layout2;
    final LinearLayout layout3;
    final RelativeLayout layout4;
    final LinearLayout layout5;

    SimilarVoucherTabClickListener2(Voucher_List_Similar_V2 screen, Button tabButton1, Button tabButton2, Button tabButton3, Button tabButton4, RelativeLayout layout1, LinearLayout layout2, LinearLayout layout3, RelativeLayout layout4, LinearLayout layout5) {
        this.screen = screen;
        this.tabButton1 = tabButton1;
        this.tabButton2 = tabButton2;
        this.tabButton3 = tabButton3;
        this.tabButton4 = tabButton4;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.layout4 = layout4;
        this.layout5 = layout5;
    }

    @Override
    public void onClick(View view) {
        // All four buttons are restyled each time, so whichever tab was selected before loses its
        // primary look.
        this.screen.styleTabPrimary(false, this.tabButton1);
        this.screen.styleTabPrimary(false, this.tabButton2);
        this.screen.styleTabPrimary(true, this.tabButton3);
        this.screen.styleTabPrimary(false, this.tabButton4);
        // Every layout's visibility is set explicitly, so the result does not depend on which tab
        // was showing before; GONE also frees the space of the hidden layouts.
        this.layout1.setVisibility(View.GONE);
        this.layout2.setVisibility(View.GONE);
        this.layout3.setVisibility(View.VISIBLE);
        this.layout4.setVisibility(View.GONE);
        this.layout5.setVisibility(View.GONE);
    }
}
