package com.albeto.app.screens;

import android.view.View;

/**
 * Snackbar action after a referral company is removed: applies to the same company again.
 */
class ReapplyAgentListener implements View.OnClickListener {
    final RemoveAgentListener parent;
    final String companyId;

    ReapplyAgentListener(RemoveAgentListener parent, String companyId) {
        this.parent = parent;
        this.companyId = companyId;
    }

    @Override
    public void onClick(View v) {
        parent.owner.referralList.new JoinCompanyTask(this.companyId).execute();
    }
}
