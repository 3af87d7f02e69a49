package com.epson.eposprint;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Epson ePOS-Print SDK (not served; it drives a Bluetooth printer through a
 * native library). Written from what the app calls: openPrinter records the device, and sendData
 * "prints" the builder's text by writing it to the file epson_ticket.txt in the app's files
 * directory (each ticket replaces the previous one), so a run can read what was printed.
 */
public class Print {

	/** File in Context.getFilesDir() that holds the last ticket sent. */
	private static final String TICKET_FILE = "epson_ticket.txt";

	private final Context context;
	private String deviceName;

	public Print(Context context) {
		this.context = context;
	}

	public void openPrinter(int deviceType, String deviceName, int enabled, int interval, int timeout)
			throws EposException {
		if (deviceName == null || deviceName.trim().length() == 0)
			throw new EposException("No printer given", 1, 0, 0);
		this.deviceName = deviceName;
	}

	public void closePrinter() throws EposException {
		deviceName = null;
	}

	public void sendData(Builder builder, int timeout, int[] status, int[] battery) throws EposException {
		if (deviceName == null)
			throw new EposException("Printer not open", 2, 0, 0);
		File ticket = new File(context.getFilesDir(), TICKET_FILE);
		try (OutputStream out = new FileOutputStream(ticket, false)) {
			out.write(builder.getText().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new EposException("Printing to " + deviceName + " failed: " + e.getMessage(), 3, 0, 0);
		}
	}
}
