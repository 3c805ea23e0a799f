/*
 * Click handler on the referral report that opens the ReferralCashPointTxn_More transaction list
 * for the report's company, choosing the list type by whether point transactions were loaded.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReferralReportClickListener3 implements View.OnClickListener {
    final Referral_Report report;

    ReferralReportClickListener3(Referral_Report report)
    {
        this.report = report;
    }

    @Override
    public void onClick(View view)
    {
        // A non-empty pointTxnItems opens the "point" history and an empty one opens the "cash"
        // history. Both pass the same company_id.
        if(report.pointTxnItems.size() > 0)
        {
            Intent intent = new Intent(report.baseContext, ReferralCashPointTxn_More.class);
            Bundle bundle = new Bundle();
            // company_id and type travel in a Bundle that putExtras merges into the intent's
            // extras.
            bundle.putString("company_id", report.companyId);
            bundle.putString("type", "point");
            intent.putExtras(bundle);
            report.startActivity(intent);
        } else
        {
            // With no point transactions the cash view opens, whether or not any cash transactions
            // exist.
            Intent intent1 = new Intent(report.baseContext, ReferralCashPointTxn_More.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("company_id", report.companyId);
            bundle1.putString("type", "cash");
            intent1.putExtras(bundle1);
            report.startActivity(intent1);
        }
    }
}
