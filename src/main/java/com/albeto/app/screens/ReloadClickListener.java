package com.albeto.app.screens;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final VendorProductFragment target;

    ReloadClickListener(VendorProductFragment target) {
        this.target = target;
    }

    /**
     * Each tap calls reload, so repeated taps reload repeatedly.
     */
    @Override
    public void onClick(View v) {
        target.reload();
    }
}
