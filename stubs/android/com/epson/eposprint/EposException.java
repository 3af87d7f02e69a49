package com.epson.eposprint;

/**
 * Stand-in for the Epson ePOS-Print SDK (not served; it drives a Bluetooth printer through a
 * native library). Written from what the app calls: a checked failure of the printer stand-in
 * carrying an error status and the printer and battery status at that moment.
 */
public class EposException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorStatus;
	private final int printerStatus;
	private final int batteryStatus;

	public EposException(String message, int errorStatus, int printerStatus, int batteryStatus) {
		super(message);
		this.errorStatus = errorStatus;
		this.printerStatus = printerStatus;
		this.batteryStatus = batteryStatus;
	}

	public int getErrorStatus() {
		return errorStatus;
	}

	public int getPrinterStatus() {
		return printerStatus;
	}

	public int getBatteryStatus() {
		return batteryStatus;
	}
}
