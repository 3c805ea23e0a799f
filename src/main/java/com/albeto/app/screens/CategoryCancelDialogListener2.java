/*
 * Dialog button listener that is given a CategoryFragment; clicking it cancels the dialog, so any
 * cancel listener set on that dialog also runs.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Negative button: only cancels the dialog.
 */
class CategoryCancelDialogListener2 implements DialogInterface.OnClickListener {
    final CategoryFragment fragment;

    CategoryCancelDialogListener2(CategoryFragment categoryFragment) {
        this.fragment = categoryFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
