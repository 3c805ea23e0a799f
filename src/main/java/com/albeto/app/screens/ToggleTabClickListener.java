/*
 * Switches to the first of two tabs on the voucher detail screen. The first button is shown green
 * with white text and the second grey with black text.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class ToggleTabClickListener implements View.OnClickListener {
    final PO_Voucher_Detail detail;
    final Button firstButton;
    final Button secondButton;
    final TextView emptyText;
    final TextView contentText;
    final RecyclerView listView;

    ToggleTabClickListener(PO_Voucher_Detail detail, Button firstButton, Button secondButton, TextView emptyText, TextView contentText, RecyclerView listView) {
        this.detail = detail;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.emptyText = emptyText;
        this.contentText = contentText;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        // Colors are read through getResources().getColor on each tap. The buttons' previous state
        // is not checked, so a second tap repeats the same result.
        this.firstButton.setBackgroundColor(this.detail.getResources().getColor(R.color.colorAccentGreen));
        this.secondButton.setBackgroundColor(this.detail.getResources().getColor(R.color.grey_carara));
        this.firstButton.setTextColor(this.detail.getResources().getColor(R.color.white));
        this.secondButton.setTextColor(this.detail.getResources().getColor(R.color.black));
        // The empty text is hidden and the list shown
        // whatever it holds; contentText always becomes the voucher terms.
        this.emptyText.setVisibility(View.GONE);
        this.contentText.setText(this.detail.getResources().getString(R.string.voucher_term_and_condition));
        this.listView.setVisibility(View.VISIBLE);
    }
}
