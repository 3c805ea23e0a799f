/*
 * Click handler that returns from SliderImage_Travel_Owner to Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavigationListener3 implements View.OnClickListener{
    final SliderImage_Travel_Owner owner;
    HomeNavigationListener3(SliderImage_Travel_Owner owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, Home_C3.class);
        // CLEAR_TOP removes screens above an existing Home_C3, and SINGLE_TOP reuses that instance
        // instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.startActivity(intent);
    }
}
