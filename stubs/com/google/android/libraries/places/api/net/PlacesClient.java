// Stand-in for com.google.android.libraries.places.api.net.PlacesClient (Google Places SDK, not served here).
package com.google.android.libraries.places.api.net;

/**
 * Declares no methods, unlike the SDK interface.
 */
public interface PlacesClient {
}
