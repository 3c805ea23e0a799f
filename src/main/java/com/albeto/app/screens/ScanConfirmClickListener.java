package com.albeto.app.screens;

import android.content.DialogInterface;

class ScanConfirmClickListener implements DialogInterface.OnClickListener {
    final Scan_Page_General.AvailableMembersTask scanPage;
    final OptionItem scanRequest;

    ScanConfirmClickListener(Scan_Page_General.AvailableMembersTask scanPage, OptionItem scanRequest) {
        this.scanPage = scanPage;
        this.scanRequest = scanRequest;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        scanPage.outer.new JoinMemberTask(scanRequest.getCode()).execute();
        dialog.cancel();
    }
}
