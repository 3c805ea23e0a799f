/*
 * Click handler that finishes the hotel details page passed to its constructor, closing that
 * screen.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishPageClickListener implements View.OnClickListener {
    final Hotel_Details_Page page;

    FinishPageClickListener(Hotel_Details_Page page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.finish();
    }
}
