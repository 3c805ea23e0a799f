/*
 * Listener holding only a vendor product fragment reference and delegating straight to that
 * fragment, with no state of its own.
 */
package com.albeto.app.screens;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final VendorProductFragment target;

    ReloadClickListener(VendorProductFragment target) {
        this.target = target;
    }

    /**
     * Each tap opens the sort dialog.
     */
    @Override
    public void onClick(View v) {
        target.showSortDialog();
    }
}
