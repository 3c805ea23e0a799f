/*
 * Play services task listener that, when the task is cancelled, writes "onCanceled" through the
 * log method of the callbacks' outer object.
 */
package com.albeto.app.screens;

class CanceledCallback implements com.google.android.gms.tasks.OnCanceledListener {
    final LocationConnectionCallbacks callbacks;

    CanceledCallback(LocationConnectionCallbacks locationConnectionCallbacks) {
        this.callbacks =locationConnectionCallbacks;
    }

    @Override
    public void onCanceled() {
        this.callbacks.outer.log("onCanceled");
    }
}
