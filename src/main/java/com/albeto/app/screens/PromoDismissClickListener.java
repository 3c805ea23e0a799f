/*
 * Closes the promo dialog and stops the owner's video player, so playback does not continue once
 * the dialog is gone.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class PromoDismissClickListener implements View.OnClickListener {

    final PromoDetails_v2 owner;
    final Dialog dialog;

    PromoDismissClickListener(PromoDetails_v2 owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.owner.videoPlayer.stop();
    }
}
