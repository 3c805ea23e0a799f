package com.albeto.app.screens;

import android.view.View;

class ShowFullPageClickListener implements View.OnClickListener {
    final FO_Product_wPage page;

    ShowFullPageClickListener(FO_Product_wPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Set before showDateDialog so the flag already reads true inside it.
        page.dismissPending = true;
        page.showDateDialog();
    }
}
