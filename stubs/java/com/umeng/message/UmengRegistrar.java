// Stand-in for Umeng push's UmengRegistrar, written here from this app's callers; not the library's code.
package com.umeng.message;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives this install's device token: a random UUID made on first use and kept in the app's
 * SharedPreferences file "umeng_push".
 */
public class UmengRegistrar {

	private UmengRegistrar() {
	}

	public static String getRegistrationId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		String token = preferences.getString("device_token", null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			preferences.edit().putString("device_token", token).commit();
		}
		return token;
	}
}
