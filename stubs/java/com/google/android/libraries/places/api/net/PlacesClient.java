// Stand-in for the Google Places SDK's PlacesClient: the app only creates it; all lookups go through the
// autocomplete screen (widget.AutocompleteActivity).
package com.google.android.libraries.places.api.net;

public final class PlacesClient {
}
