/*
 * Holds the key string shared for passing extra data.
 */
package ar.com.obvatec.utils;

public class Const {
	public static final String EXTRA_DATA = "extraData";
}
