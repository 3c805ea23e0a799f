/*
 * Home button on the product detail screen that opens Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavigateListener implements View.OnClickListener{
    final FO_Product_Detail outer;
    HomeNavigateListener(FO_Product_Detail outer){
        this.outer = outer;
    }
    @Override
    public void onClick(View v){
        Intent intent = new Intent(outer.context, Home_C3.class);
        // Reuses an existing Home_C3 in the task, finishing the activities above it, instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        outer.startActivity(intent);
    }
}
