/*
 * Handles a click on one of two cards. The clicked card is styled as selected and the other as
 * unselected, both through the detail screen's styleCard, and the screen's emptyNote field is set
 * to "c3".
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.cardview.widget.CardView;

class CardSelectClickListener implements View.OnClickListener {
    final PO_Voucher_Detail detail;
    final CardView selectedCard;
    final CardView otherCard;

    CardSelectClickListener(PO_Voucher_Detail detail, CardView selectedCard, CardView otherCard) {
        this.detail = detail;
        this.selectedCard = selectedCard;
        this.otherCard = otherCard;
    }

    @Override
    public void onClick(View v) {
        detail.styleCard(true, selectedCard);
        detail.styleCard(false, otherCard);
        detail.emptyNote="c3";
    }
}
