/*
 * Home button on Hotel_Details_Page. CLEAR_TOP and SINGLE_TOP reuse an existing Home_C3 in the
 * task and close the screens above it, rather than stacking a new copy.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HotelHomeClickListener implements View.OnClickListener {
    final Hotel_Details_Page page;
    HotelHomeClickListener(Hotel_Details_Page page){this.page = page;}
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(page.activity,Home_C3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        page.startActivity(intent);
    }
}
