package com.albeto.app.screens;

import android.content.DialogInterface;

class RetrySyncClickListener
    implements DialogInterface.OnClickListener {
    final ConfirmDialog this$0;

    RetrySyncClickListener(ConfirmDialog p1) {
        this$0 = p1;
    }

    /**
     * Either dialog button starts SyncTask(true) on the enclosing activity, because which is
     * ignored.
     */
    public void onClick(DialogInterface dialog, int which) {
        this$0.parent
              .this$0
              .new SyncTask(true)
              .execute(new String[0]);
    }
}
