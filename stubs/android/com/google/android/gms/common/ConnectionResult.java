package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (play-services cannot connect under
 * Robolectric). The app names it only as the parameter of onConnectionFailed, which the
 * stand-in GoogleApiClient never calls: its connection to Android's LocationManager cannot fail.
 */
public class ConnectionResult {
}
