/*
 * Returns from the category screen to the shop home. CLEAR_TOP with SINGLE_TOP reuses an EC_Home
 * already in the task and closes every activity above it, instead of stacking a new copy.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavigationClickListener3 implements View.OnClickListener {
    final EC_Category_Main main;

    HomeNavigationClickListener3(EC_Category_Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(main.context, EC_Home.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        main.startActivity(intent);
    }
}
