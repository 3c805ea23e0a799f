package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class PageDineInClickListener implements View.OnClickListener {
    final FO_Product_wPage page;
    final String[] selectedType;

    /**
     * The one-element array is shared with the caller, so writing index 0 shows the choice there.
     */
    PageDineInClickListener( FO_Product_wPage productPage, String[] types ) {
        page = productPage;
        selectedType = types;
    }

    public void onClick( View v ) {
        selectedType[ 0 ] = "dinein";
        // The type is still recorded even though only a long toast appears.
        Toast.makeText(page.getApplicationContext(), "Current Not Available", Toast.LENGTH_LONG).show();
    }
}
