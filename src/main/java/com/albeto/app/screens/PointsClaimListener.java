/*
 * Claim button handler for a voucher card that checks Y/N flags on its ListingItem and opens the
 * host screen's confirm dialog, shows a not-enough-points toast, or opens the company popup.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class PointsClaimListener implements View.OnClickListener {

    final  ListingItem claimData;
    final PO_Voucher_Home.VoucherCardAdapter host;


    PointsClaimListener(PO_Voucher_Home.VoucherCardAdapter host, ListingItem item){
        this.host = host;
        claimData = item;
    }
    @Override
    public void onClick(View v) {

        // Token must equal "Y", ignoring case, for any claim path; otherwise a fixed English toast
        // is shown.
        if (claimData.getToken().equalsIgnoreCase("Y")) {

            // Version "Y" with weight "N" passes "c3" to the dialog; "N" with "Y" passes
            // "company"; both "N" means not enough points.
            if (claimData.getVersion().equalsIgnoreCase("Y") && claimData.getWeight().equalsIgnoreCase("N"))
            {

                host.home.showConfirmDialog(claimData.getItems(), claimData.getStatus(),"c3",claimData.getCompanyId());

            }

            else if (claimData.getVersion().equalsIgnoreCase("N") && claimData.getWeight().equalsIgnoreCase("Y"))
            {

                host.home.showConfirmDialog(claimData.getItems(), claimData.getStatus(),"company",claimData.getCompanyId());


            }
            else if (claimData.getVersion().equalsIgnoreCase("N") && claimData.getWeight().equalsIgnoreCase("N"))
            {

                Toast.makeText(host.home.context, host.home.getResources().getString(R.string.not_enough_point),Toast.LENGTH_SHORT).show();

            }


            else {
                // Any other pair, such as both "Y", opens the company popup, and getStatus is
                // passed in two argument positions.
                host.home.showCompanyPopup(claimData.getImageUrl(),claimData.getStatus(),claimData.getCompanyId(),claimData.getItems(), claimData.getStatus() );
            }

        }

        else {

            Toast.makeText(host.home.context, "Not available for claim",Toast.LENGTH_SHORT).show();
        }

    }
}
