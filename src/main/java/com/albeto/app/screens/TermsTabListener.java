/*
 * Switches the voucher detail view to its terms tab. The tab passed as active turns green with
 * white text and the other tab turns grey with black text. The terms label is shown with the claim
 * voucher terms text, and the recycler view is hidden.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class TermsTabListener implements View.OnClickListener {
    final Button otherTab;
    final Button activeTab;
    final TextView termsLabel;
    final RecyclerView recyclerView;
    final PO_Voucher_Detail detail;
    final TextView termsText;
    TermsTabListener(PO_Voucher_Detail detail, Button otherTab, Button activeTab, TextView termsLabel, TextView termsText, RecyclerView recyclerView) {
        this.detail = detail;
        this.otherTab = otherTab;
        this.activeTab = activeTab;
        this.termsLabel = termsLabel;
        this.termsText = termsText;
        this.recyclerView = recyclerView;
    }

    public void onClick(View v) {
        this.otherTab.setBackgroundColor(this.detail.getResources().getColor(R.color.grey_carara));
        this.activeTab.setBackgroundColor(this.detail.getResources().getColor(R.color.colorAccentGreen));
        this.otherTab.setTextColor(this.detail.getResources().getColor(R.color.black));
        this.activeTab.setTextColor(this.detail.getResources().getColor(R.color.white));
        this.termsLabel.setVisibility(View.VISIBLE);
        this.termsText.setText(this.detail.getResources().getString(R.string.claim_voucher_term_and_condition));
        // This handler never makes the recycler view visible again, so it stays hidden until other
        // code shows it.
        this.recyclerView.setVisibility(View.GONE);
    }
}
