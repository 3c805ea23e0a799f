/*
 * Forwards each click to the agent details activity, which shows its referral share dialog.
 */
package com.albeto.app.screens;

import android.view.View;

class ReferralAgentClickListener3 implements View.OnClickListener {
    final Referral_Agent_Details agentDetails;
    ReferralAgentClickListener3(Referral_Agent_Details agentDet){
        agentDetails=agentDet;
    }
    @Override
    public void onClick(View v) {
        agentDetails.showReferralShareDialog();
    }
}
