package com.epson.eposprint;

/**
 * Stand-in for the Epson ePOS-Print SDK (not served). Battery status callback, as the app
 * implements it; the stand-in never raises it.
 */
public interface BatteryStatusChangeEventListener {
	void onBatteryStatusChangeEvent(String deviceName, int battery);
}
