package com.albeto.app.screens;

import android.view.View;

/**
 * Every click opens the dialog through showTxnDialog, whichever view fired it.
 */
class ReferralReportClickListener implements View.OnClickListener {
    final Referral_Report cc;
    ReferralReportClickListener(Referral_Report cc) {
        this.cc = cc;
    }
    @Override
    public void onClick(View v) {
        cc.showTxnDialog();
    }
}
