package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' fused LocationListener (play-services-location cannot
 * connect under Robolectric). Receives the fixes that FusedLocationProviderApi forwards from
 * Android's LocationManager.
 */
public interface LocationListener {
	void onLocationChanged(Location location);
}
