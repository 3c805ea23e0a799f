/*
 * Dialog button handler used by the company lookup task. Any button it is attached to simply
 * cancels the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelListener7 implements DialogInterface.OnClickListener {
    final CompanyLookupTask owner;

    DialogCancelListener7(CompanyLookupTask owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
