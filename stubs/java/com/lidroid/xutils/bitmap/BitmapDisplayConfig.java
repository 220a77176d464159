// Stand-in for xUtils' BitmapDisplayConfig, written here from this app's callers; not the library's code.
package com.lidroid.xutils.bitmap;

/**
 * Display settings handed to the load callbacks. The app sets none, so it holds nothing.
 */
public class BitmapDisplayConfig {
}
