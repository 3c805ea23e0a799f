package com.albeto.app.screens;

import android.view.View;

/**
 * Back button of the QR scanner: closes the scanner and returns to the screen that opened it.
 */
class ScanFinishListener implements View.OnClickListener {
    final Scan_Page_General scanPage;

    ScanFinishListener(Scan_Page_General scanPage) {
        this.scanPage = scanPage;
    }

    @Override
    public void onClick(View v) {
        this.scanPage.finish();
    }
}
