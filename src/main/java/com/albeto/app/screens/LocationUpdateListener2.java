package com.albeto.app.screens;

import c.h.a.c.m.g_2;
import com.google.android.gms.location.h_2;

/**
 * The response argument is never read. The only effects are the log line and starting location
 * updates.
 */
class LocationUpdateListener2 implements g_2<h_2> {

    final LocationConnectionCallbacks holder;

    LocationUpdateListener2(LocationConnectionCallbacks holder) {
        this.holder = holder;
    }

    @Override
    public void a(h_2 response) {
        holder.outer.log("GPS is Enabled Requested Location Update");
        holder.outer.startLocationUpdates();
    }
}
