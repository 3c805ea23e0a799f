/*
 * Click handler that clears the Muslim and vegetarian flags, hides the halal layout and reloads
 * the merchants; after it runs, both flags are false.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeDismissClickListener3 implements View.OnClickListener {
    final FO_Homev2 home;

    HomeDismissClickListener3(FO_Homev2 homeScreen) {
        home = homeScreen;
    }

    @Override
    public void onClick(View view) {
        if (home.isMuslim || home.isVegetarian) {
            home.isMuslim = false;
            home.isVegetarian = false;
        }

        home.halalLayout.setVisibility(View.GONE);
        home.reloadMerchants();
    }
}
