// Stand-in for AMap location's AMapLocException, written here from this app's callers; not the library's code.
package com.amap.api.location.core;

/**
 * The error of a location fix. Only real fixes are handed out here, so the code is always 0.
 */
public class AMapLocException extends Exception {

	public AMapLocException() {
	}

	public int getErrorCode() {
		return 0;
	}
}
