package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api (play-services cannot connect under Robolectric). The
 * token of a service a GoogleApiClient is built for; only LocationServices.API exists here.
 */
public final class Api {
}
