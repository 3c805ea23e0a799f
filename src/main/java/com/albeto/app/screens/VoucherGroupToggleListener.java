/*
 * Toggles the voucher group list's filter button between two states on each click. Turning it on
 * shows the filter label and posts HideProgressRunnable2 after 1.5 seconds; turning it off hides
 * the label and opens the sort dialog.
 */
package com.albeto.app.screens;

import android.os.Handler;
import android.view.View;

class VoucherGroupToggleListener implements android.view.View.OnClickListener {
    final Voucher_List_GroupList list;

    VoucherGroupToggleListener(Voucher_List_GroupList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // The button's activated flag holds the toggle state, so no other field is needed.
        if (list.filterFab.isActivated()) {
            list.filterFab.setActivated(false);
            list.filterLabel.setVisibility(View.GONE);
            list.showSortDialog();

        } else {
            list.filterFab.setActivated(true);
            list.filterLabel.setVisibility(View.VISIBLE);
            // The Handler is built on the click's thread, so the runnable runs there after 1500
            // ms.
            new Handler().postDelayed(new HideProgressRunnable2(this), 1500);
        }
    }
}
