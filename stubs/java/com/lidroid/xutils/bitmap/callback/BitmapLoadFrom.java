// Stand-in for xUtils' BitmapLoadFrom, written here from this app's callers; not the library's code.
package com.lidroid.xutils.bitmap.callback;

/**
 * Where a loaded bitmap came from. This BitmapUtils keeps no cache, so every bitmap comes from
 * its URI.
 */
public enum BitmapLoadFrom {
	URI
}
