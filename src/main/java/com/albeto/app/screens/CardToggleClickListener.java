/*
 * Switches between two cards on PO_Voucher_Detail by calling its styleCard with false for the
 * first card and true for the second, then sets that screen's emptyNote to "company".
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.cardview.widget.CardView;

class CardToggleClickListener implements View.OnClickListener {
    final PO_Voucher_Detail detail;
    final CardView firstCard;
    final CardView secondCard;

    CardToggleClickListener(PO_Voucher_Detail detail, CardView firstCard, CardView secondCard) {
        this.detail = detail;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
    }

    @Override
    public void onClick(View view) {
        detail.styleCard(false, firstCard);
        detail.styleCard(true, secondCard);
        detail.emptyNote = "company";
    }
}
