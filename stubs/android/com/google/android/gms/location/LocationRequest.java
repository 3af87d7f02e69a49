package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest (play-services-location cannot connect under
 * Robolectric). FusedLocationProviderApi turns it into LocationManager requests: the interval is
 * their minimum time, and high accuracy adds the GPS provider to the network provider.
 */
public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	long interval;
	int priority;

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	/** LocationManager takes one minimum time per request, the interval, so this is not kept. */
	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}
}
