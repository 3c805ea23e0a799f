/*
 * Toggles the profile screen's additional info section on each click, flipping the host's
 * hasAdditionalInfo flag and showing or hiding the layout to match.
 */
package com.albeto.app.screens;

import android.view.View;

class UserProfileToggleListener2 implements View.OnClickListener {
        final UserProfile_Activity host;

        UserProfileToggleListener2(UserProfile_Activity host) {
                this.host = host;
        }

        public void onClick(View view) {
                if(this.host.hasAdditionalInfo) {
                        this.host.hasAdditionalInfo = false;
                        // GONE also removes the layout's space from the screen, not just its
                        // content.
                        this.host.additionalInfoLayout.setVisibility(View.GONE);
                } else {
                        this.host.hasAdditionalInfo = true;
                        this.host.additionalInfoLayout.setVisibility(View.VISIBLE);
                }
        }
}
