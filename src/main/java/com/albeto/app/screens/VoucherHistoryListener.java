/*
 * Opens the voucher group list from the lucky history screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class VoucherHistoryListener implements View.OnClickListener {
    final Lucky_History activity;

    VoucherHistoryListener(Lucky_History luckyHistory) {
        activity = luckyHistory;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, Voucher_List_GroupList.class);
        Bundle b = new Bundle();
        // company_id is sent as an empty string rather than taken from this screen.
        b.putString("company_id", "");
        intent.putExtras(b);
        activity.startActivity(intent);
    }
}
