package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

import java.util.Locale;

class ReferralCashoutCancelListener implements View.OnClickListener {

    final ListingItem2 item;
    final ReferralCashPointTxn_More.CashPointHolder adapter;

    ReferralCashoutCancelListener(ReferralCashPointTxn_More.CashPointHolder adapter,
                                   ListingItem2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Only items whose getStatus() equals "pending" exactly, including case, open the
        // dialog. Other clicks do nothing.
        if (item.getStatus().equals("pending")) {
            AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(adapter.context);
            // set title
            alertDialogBuilder.setTitle(
                    adapter.screen.resources.getString(R.string.confirmation));
            // getAmount() is shown with two decimals in Locale.US, so 12.5 appears as "12.50" with
            // a dot separator. getCurrency() follows it, then a question mark.
            String message =
                    adapter.screen.resources.getString(R.string.would_you_like_to_cancel_withdraw_request)
                            + " "  + String.format(Locale.US,
                            "%.2f", Double.valueOf(item.getAmount()))
                            + " " + item.getCurrency() + " ?";
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setPositiveButton(
                    adapter.screen.resources.getString(R.string.continue_text),
                    new ConfirmActionListener(this));
            alertDialogBuilder.setNegativeButton(
                    adapter.screen.resources.getString(R.string.cancel),
                    new DialogDismissListener13(this));
            alertDialogBuilder.show();
        }
    }
}
