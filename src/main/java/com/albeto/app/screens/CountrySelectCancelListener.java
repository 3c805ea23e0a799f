/*
 * Dialog button handler that cancels the dialog whose button was pressed, whatever the button
 * index.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CountrySelectCancelListener implements DialogInterface.OnClickListener {
    final EC_CountrySelect_Language language;

    CountrySelectCancelListener(EC_CountrySelect_Language language) {
        this.language = language;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() also runs any cancel listener set on the dialog, which dismiss() would not.
        dialog.cancel();
    }
}
