/*
 * Opens the agent details screen only when the referral screen's overallLvl2 count is above zero.
 * The bundle carries the logo URL, company id and name, the last response as user_detail, and the
 * level tag "level_2".
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReferralAgentOpenListener implements View.OnClickListener {
    final Referral_Details details;

    ReferralAgentOpenListener( Referral_Details referralDetails ) {
        details = referralDetails;
    }

    public void onClick( View v ) {
        if ( details.overallLvl2 > 0 ) {
            Intent listAgentSubmenu = new Intent( details.context, Referral_Agent_Details.class );
            Bundle extras = new Bundle();
            extras.putString( "logo_url", details.logoUrl );
            extras.putString( "company_id", details.companyId );
            extras.putString( "company_name", details.companyName );
            extras.putString( "user_detail", details.lastResponse );
            extras.putString( "level", "level_2" );
            listAgentSubmenu.putExtras( extras );
            details.startActivity( listAgentSubmenu );
        }
    }
}
