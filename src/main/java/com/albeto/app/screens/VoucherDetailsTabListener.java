/*
 * Shows the first of four voucher detail tabs. The first button is styled active and the other
 * three inactive through the screen's styleButton. The first panel becomes visible and the other
 * three are set to GONE. A fifth panel follows the size of the screen's customers list.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class VoucherDetailsTabListener implements View.OnClickListener {
    final Voucher_Details_V2 details;
    final Button firstTab;
    final Button secondTab;
    final Button thirdTab;
    final Button fourthTab;
    final RelativeLayout firstPanel;
    final LinearLayout secondPanel;
    final LinearLayout thirdPanel;
    final LinearLayout fourthPanel;
    final RelativeLayout emptyPanel;

    VoucherDetailsTabListener( Voucher_Details_V2 voucherDetails, Button firstTab, Button secondTab, Button thirdTab, Button fourthTab, RelativeLayout firstPanel, LinearLayout secondPanel, LinearLayout thirdPanel, LinearLayout fourthPanel, RelativeLayout emptyPanel ) {
        details = voucherDetails;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.fourthTab = fourthTab;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.fourthPanel = fourthPanel;
        this.emptyPanel = emptyPanel;
    }

    public void onClick( View view ) {
        details.styleButton( true, firstTab );
        details.styleButton( false, secondTab );
        details.styleButton( false, thirdTab );
        details.styleButton( false, fourthTab );
        firstPanel.setVisibility( View.VISIBLE );
        secondPanel.setVisibility( View.GONE );
        thirdPanel.setVisibility( View.GONE );
        fourthPanel.setVisibility( View.GONE );
        // No customers hides emptyPanel and any customers show it; for example, zero customers
        // gives GONE and three give VISIBLE.
        if ( details.customers.size() == 0 ) {
            emptyPanel.setVisibility( View.GONE );
        } else {
            emptyPanel.setVisibility( View.VISIBLE );
        }
    }
}
