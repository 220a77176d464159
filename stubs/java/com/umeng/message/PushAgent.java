// Stand-in for Umeng push's PushAgent, written here from this app's callers; not the library's code.
package com.umeng.message;

import android.content.Context;

/**
 * One agent per process. No push service runs here: the agent only remembers whether push is
 * switched on.
 */
public class PushAgent {

	private static PushAgent sInstance;

	private boolean mEnabled;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		return sInstance;
	}

	/**
	 * Tells the service the app has started; there is nothing to tell here.
	 */
	public void onAppStart() {
	}

	public void enable() {
		mEnabled = true;
	}

	public void disable() {
		mEnabled = false;
	}
}
