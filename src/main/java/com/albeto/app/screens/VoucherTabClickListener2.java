/*
 * Activates the left tab on the voucher home screen: it highlights the left button, dims the right
 * one, hides the empty message and shows the terms list under the terms heading.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class VoucherTabClickListener2 implements Button.OnClickListener {
    private final PO_Voucher_Home voucherHome;
    private final Button leftButton;
    private final Button rightButton;
    private final TextView emptyText;
    private final TextView termsText;
    private final RecyclerView termsList;

    VoucherTabClickListener2(PO_Voucher_Home voucherHome, Button leftButton, Button rightButton, TextView emptyText, TextView termsText, RecyclerView termsList) {
        this.voucherHome = voucherHome;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.emptyText = emptyText;
        this.termsText = termsText;
        this.termsList = termsList;
    }

    @Override
    public void onClick(View view) {
        // The left button gets the green accent background with white text and the right gets grey
        // with black text, marking the left as active.
        leftButton.setBackgroundColor(voucherHome.getResources().getColor(R.color.colorAccentGreen));
        rightButton.setBackgroundColor(voucherHome.getResources().getColor(R.color.grey_carara));
        leftButton.setTextColor(voucherHome.getResources().getColor(R.color.white));
        rightButton.setTextColor(voucherHome.getResources().getColor(R.color.black));
        // Hidden on every tap, and the list is shown whether or not it has rows.
        emptyText.setVisibility(View.GONE);
        // The heading is set from the voucher terms string resource, replacing its current text.
        termsText.setText(voucherHome.getResources().getString(R.string.voucher_term_and_condition));
        termsList.setVisibility(View.VISIBLE);

    }
}
