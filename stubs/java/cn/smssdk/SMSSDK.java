// Stand-in for SMSSDK, written here from this app's callers; not the library's code.
package cn.smssdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.util.Log;

/**
 * Phone verification without an SMS service: a requested code is "sent" by writing it to the log
 * (tag "SMSSDK"), and a submitted code is checked against the last one made for that phone. Every
 * outcome reaches the registered handlers on a new thread.
 */
public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> sHandlers = new CopyOnWriteArrayList<EventHandler>();

	/**
	 * Last code made for each phone number. A HashMap, so a null phone finds no code.
	 */
	private static final Map<String, String> sCodes = Collections.synchronizedMap(new HashMap<String, String>());

	private static final Random sRandom = new Random();

	private SMSSDK() {
	}

	/**
	 * There is no service to sign in to, so the key and secret are not used.
	 */
	public static void initSDK(Context context, String appkey, String appSecrect) {
	}

	public static void initSDK(Context context, String appkey, String appSecrect, boolean warnOnReadContact) {
	}

	public static void registerEventHandler(EventHandler handler) {
		sHandlers.add(handler);
	}

	public static void unregisterAllEventHandler() {
		sHandlers.clear();
	}

	/**
	 * Makes a new 4-digit code for the phone and logs it, then reports
	 * EVENT_GET_VERIFICATION_CODE as complete.
	 */
	public static void getVerificationCode(String country, String phone) {
		String code = String.valueOf(1000 + sRandom.nextInt(9000));
		sCodes.put(phone, code);
		Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	/**
	 * Reports EVENT_SUBMIT_VERIFICATION_CODE as complete when the code is the one made for the
	 * phone, else as an error with a Throwable.
	 */
	public static void submitVerificationCode(String country, String phone, String code) {
		String expected = sCodes.get(phone);
		if (expected != null && expected.equals(code)) {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
		} else {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("wrong verification code for " + phone));
		}
	}

	private static void report(final int event, final int result, final Object data) {
		new Thread() {
			public void run() {
				for (EventHandler handler : sHandlers) {
					handler.afterEvent(event, result, data);
				}
			}
		}.start();
	}
}
