/*
 * Returns to the Home_C3 screen on tap.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ReturnHomeClickListener implements View.OnClickListener {
    final ReferralCashPointTxn_More more;


    ReturnHomeClickListener(ReferralCashPointTxn_More more) {
        super();

        this.more = more;
    }


    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.more.context, Home_C3.class);
        // With both flags set, a Home_C3 already in the task is brought forward, the screens above
        // it are finished, and it receives the intent through onNewIntent instead of being
        // recreated.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.more.startActivity(i);
    }
}
