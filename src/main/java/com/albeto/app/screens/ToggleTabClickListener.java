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

    ToggleTabClickListener(PO_Voucher_Detail pO_Voucher_Detail, Button button, Button button2, TextView textView, TextView textView2, RecyclerView recyclerView) {
        this.detail = pO_Voucher_Detail;
        this.firstButton = button;
        this.secondButton = button2;
        this.emptyText = textView;
        this.contentText = textView2;
        this.listView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        // Marks firstButton as the active tab (green, white text) and secondButton as inactive
        // (grey, black text).
        this.firstButton.setBackgroundColor(this.detail.getResources().getColor(R.color.colorAccentGreen));
        this.secondButton.setBackgroundColor(this.detail.getResources().getColor(R.color.grey_carara));
        this.firstButton.setTextColor(this.detail.getResources().getColor(R.color.white));
        this.secondButton.setTextColor(this.detail.getResources().getColor(R.color.black));
        // 8 is View.GONE and 0 is View.VISIBLE: the empty text is hidden and the list shown
        // whatever it holds; contentText always becomes the voucher terms.
        this.emptyText.setVisibility(8);
        this.contentText.setText(this.detail.getResources().getString(R.string.voucher_term_and_condition));
        this.listView.setVisibility(0);
    }
}
