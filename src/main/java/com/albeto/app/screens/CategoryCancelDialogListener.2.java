package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Negative button: only cancels the dialog.
 */
class CategoryCancelDialogListener implements DialogInterface.OnClickListener {
    final CategoryFragment fragment;

    CategoryCancelDialogListener(CategoryFragment categoryFragment) {
        this.fragment = categoryFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
