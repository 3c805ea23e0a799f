/*
 * Click handler that renders the given layout into a bitmap through its drawing cache. It then
 * passes that bitmap to the referral screen's shareQrImage.
 */
package com.albeto.app.screens;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

class ReferralScreenshotListener implements View.OnClickListener {
    final Referral_Details details;
    final RelativeLayout layout;

    ReferralScreenshotListener(Referral_Details details, RelativeLayout layout) {
        this.details = details;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        Bitmap bitmap = layout.getDrawingCache();

        details.shareQrImage(bitmap);
    }
}
