package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ScanHomeClickListener implements View.OnClickListener {
    final Scan_Page_General scanPage;

    ScanHomeClickListener(Scan_Page_General scanPage) {
        this.scanPage = scanPage;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.scanPage.activity, Home_C3.class);
        // CLEAR_TOP and SINGLE_TOP reuse an existing Home_C3 and drop the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.scanPage.startActivity(intent);
    }
}
