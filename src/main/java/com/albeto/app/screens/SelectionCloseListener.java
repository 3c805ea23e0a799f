/*
 * Click handler that closes the Language_Selection screen by calling finish() on it, returning to
 * the screen below.
 */
package com.albeto.app.screens;

import android.view.View;

class SelectionCloseListener implements View.OnClickListener {
    final Language_Selection selectionActivity;

    SelectionCloseListener(Language_Selection selectionActivity) {
        this.selectionActivity = selectionActivity;
    }

    @Override
    public void onClick(View view) {
        this.selectionActivity.finish();
    }
}
