package com.albeto.app.screens;

class CanceledCallback implements c.h.a.c.m.d_2 {
    final LocationConnectionCallbacks callbacks;

    CanceledCallback(LocationConnectionCallbacks locationConnectionCallbacks) {
        this.callbacks =locationConnectionCallbacks;
    }

    @Override
    public void onCanceled() {
        // Only logs the cancellation; no retry or state change happens here.
        this.callbacks.outer.logStatus("onCanceled");
    }
}
