/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button index is
 * passed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CountrySelectionCancelListener implements DialogInterface.OnClickListener {
    final EC_CountrySelection selectionScreen;

    CountrySelectionCancelListener(EC_CountrySelection selectionScreen) {
        this.selectionScreen = selectionScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel also fires any cancel listener set on the dialog, unlike dismiss.
        dialog.cancel();
    }
}
