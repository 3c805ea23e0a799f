/*
 * Click handler that finishes the Halal_Selection activity, closing that screen.
 */
package com.albeto.app.screens;

import android.view.View;

class HalalSelectionFinishListener implements View.OnClickListener {
    final Halal_Selection selection;

    HalalSelectionFinishListener(Halal_Selection selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(View v) {
        selection.finish();
    }
}
