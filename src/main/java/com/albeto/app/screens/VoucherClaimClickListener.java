/*
 * Claims the voucher on the detail screen once its terms are accepted, choosing the point type
 * from two Y/N flags that are compared without regard to case.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class VoucherClaimClickListener implements View.OnClickListener{

    final PO_Voucher_Detail owner;

    VoucherClaimClickListener(PO_Voucher_Detail owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.termsAccepted) {

            // Y and N claim with c3 points, N and Y claim with company points, and N and N means
            // neither kind can pay.
            if (owner.claimUsingC3Point.equalsIgnoreCase("Y") && owner.claimUsingCompanyPoint.equalsIgnoreCase("N")) {
                owner.new ClaimVoucherTask(owner.voucherId, "c3", owner.issuerLogoUrl).execute();

            } else if (owner.claimUsingC3Point.equalsIgnoreCase("N") && owner.claimUsingCompanyPoint.equalsIgnoreCase("Y")) {
                owner.new ClaimVoucherTask(owner.voucherId, "company", owner.issuerLogoUrl).execute();

            } else if (owner.claimUsingC3Point.equalsIgnoreCase("N") && owner.claimUsingCompanyPoint.equalsIgnoreCase("N")) {
                Toast.makeText(owner.context,owner.getResources().getString(R.string.not_enough_point),Toast.LENGTH_SHORT).show();
            } else {
                owner.showPointsSheet(owner.issuerName, owner.issuerLogoUrl, owner.voucherId, owner.termsList, owner.issuerLogoUrl);
            }

        } else {
            Toast.makeText(owner.context, "Not available for claim", Toast.LENGTH_SHORT).show();
        }
    }
}
