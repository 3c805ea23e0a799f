/*
 * Opens a voucher's platform link, either through the app or store helper or as a plain URI.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class VoucherLinkClickListener2 implements View.OnClickListener {
    final Voucher_Details_V2.PlatformAdapter adapter;
    final Voucher_Details_V2.AppItem app;


    VoucherLinkClickListener2(Voucher_Details_V2.PlatformAdapter adapter,
        Voucher_Details_V2.AppItem app) {
        super();

        this.adapter = adapter;
        this.app = app;
    }


    @Override
    public void onClick(View v) {
        boolean pass = false;
        // Only codes marked "G", in any case, try the app or store path, and only when Play
        // services are available.
        if (this.adapter.voucherDetails.playServicesAvailable && this.app
            .getCode2().equalsIgnoreCase("G")) {
            // Takes the text after the first "=", e.g. "id=pkg.name" gives "pkg.name"; a code with
            // no "=" has one part and falls through to the URI path.
            String[] params = this.app.getCode().split("=");
            if (params.length > 1) {
                String packageId = params[1];
                this.adapter.voucherDetails.openAppOrStore(
                    this.adapter.voucherDetails.context,
                    packageId);
                pass = true;
            }
        }
        // Otherwise the whole code is opened as a URI with ACTION_VIEW.
        if (!pass) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse(this.app.getCode()));
            this.adapter.voucherDetails.startActivity(i);
        }
    }
}
