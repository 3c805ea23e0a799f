/*
 * Each click wraps an ACTION_SEND intent in a chooser started from the voucher list activity; the
 * intent carries the text given at construction.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Shares the voucher's text and link through the system share sheet.
 */
class ShareVoucherClickListener implements View.OnClickListener {
    final Voucher_List_Similar_V2 activity;
    /**
     * This text is fixed when the listener is built, so a different voucher text needs a new
     * listener.
     */
    final String shareText;

    ShareVoucherClickListener(Voucher_List_Similar_V2 activity, String shareText) {
        this.activity = activity;
        this.shareText = shareText;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // The chooser title is the localized share string.
        activity.startActivity(Intent.createChooser(intent, activity.resources.getString(R.string.travel_details_share)));
    }
}
