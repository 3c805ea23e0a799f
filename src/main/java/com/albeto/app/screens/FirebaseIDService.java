/*
 * Subclasses FirebaseInstanceIdService without adding or overriding anything, so only the
 * inherited behaviour runs.
 */
package com.albeto.app.screens;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {
}
