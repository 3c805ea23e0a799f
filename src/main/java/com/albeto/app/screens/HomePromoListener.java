/*
 * Click handler on Home_C3 that opens the Promo_v2 screen with a plain Intent carrying no extras
 * or flags.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomePromoListener implements View.OnClickListener{
    final Home_C3 home;
     HomePromoListener(Home_C3 home){
        this.home=home;
    }
    @Override
    public void onClick(View v) {

        Intent promo = new Intent(home.context, Promo_v2.class);
        home.startActivity(promo);
    }
}
