/*
 * Closes the ReferralCashPointTxn_More screen on click by calling finish.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishClickListener10 implements View.OnClickListener {

    final ReferralCashPointTxn_More more;

    FinishClickListener10(ReferralCashPointTxn_More more) {
        this.more = more;
    }

    @Override
    public void onClick(View view) {
        more.finish();
    }
}
