/*
 * Handles a tab button on the voucher home screen. The tapped tab gets the green accent background
 * and white text, and the other tab gets grey with black text. The view then switches to showing
 * the claim terms.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class VoucherTabClickListener implements View.OnClickListener {
    final PO_Voucher_Home home;
    final Button otherTab;
    final Button selectedTab;
    final TextView termsLabel;
    final TextView termsText;
    final RecyclerView voucherRecycler;


    VoucherTabClickListener(PO_Voucher_Home home,
        Button otherTab, Button selectedTab, TextView termsLabel,
        TextView termsText, RecyclerView voucherRecycler) {
        super();

        this.home = home;
        this.otherTab = otherTab;
        this.selectedTab = selectedTab;
        this.termsLabel = termsLabel;
        this.termsText = termsText;
        this.voucherRecycler = voucherRecycler;
    }


    @Override
    public void onClick(View v) {
        // Both tabs are recolored on every tap, so the pair ends with one highlighted whatever
        // their earlier state.
        this.otherTab.setBackgroundColor(this.home.getResources()
            .getColor(
                R.color.grey_carara));
        this.selectedTab.setBackgroundColor(this.home.getResources()
            .getColor(
                R.color.colorAccentGreen));
        this.otherTab.setTextColor(this.home.getResources()
            .getColor(R.color.black));
        this.selectedTab.setTextColor(this.home.getResources()
            .getColor(
                R.color.white));
        // Shows the terms label and fills the terms text from the claim voucher terms string
        // resource.
        this.termsLabel.setVisibility(View.VISIBLE);
        this.termsText.setText(this.home.getResources()
            .getString(
                R.string.claim_voucher_term_and_condition));
        // Hiding the voucher list leaves the terms as the content shown in its place.
        this.voucherRecycler.setVisibility(View.GONE);
    }
}
