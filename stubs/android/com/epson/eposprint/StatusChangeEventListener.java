package com.epson.eposprint;

/**
 * Stand-in for the Epson ePOS-Print SDK (not served). Printer status callback, as the app
 * implements it; the stand-in never raises it.
 */
public interface StatusChangeEventListener {
	void onStatusChangeEvent(String deviceName, int status);
}
