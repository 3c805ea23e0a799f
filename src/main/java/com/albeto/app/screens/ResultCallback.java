/*
 * A single callback with no arguments, used to signal that a result is ready.
 */
package com.albeto.app.screens;

public interface ResultCallback {
    void onResult();
}
