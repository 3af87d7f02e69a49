package ar.com.obvatec.clases;

/**
 * Version of the app and its release date, as shown by Acerca de and Preferencias.
 */
public class VersionMovil {
	private static final String VERSION = "1.0";
	private static final String FECHA = "01/06/2024";

	public String getVersion() {
		return VERSION;
	}

	public String getFecha() {
		return FECHA;
	}
}
