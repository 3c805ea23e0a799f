// Stand-in for the Google Places SDK's Places entry point (com.google.android.libraries.places:places; the
// only served versions, 6.x, lack these calls). It keeps the API key for the autocomplete screen.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        apiKey = key;
    }

    /** The key handed to initialize(), for the stand-in's own web calls. */
    public static synchronized String key() {
        return apiKey;
    }

    public static PlacesClient createClient(Context context) {
        if (key() == null) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient();
    }
}
