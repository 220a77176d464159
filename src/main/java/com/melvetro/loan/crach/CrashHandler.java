package com.melvetro.loan.crach;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.melvetro.loan.httpService.CrachSvc;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃处理: as the default uncaught-exception handler it sends each crash to the server
 * (CrachSvc.addCrachInfo), then hands the exception on to the handler it replaced, so the
 * process ends as it would have.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * How long a crash waits for its report to be sent, in ms.
	 */
	private static final long SEND_WAIT = 3000;

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context mContext;

	/**
	 * The handler in place before init.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Makes this the default uncaught-exception handler. A second call keeps the handler found
	 * by the first, so the crash is not handed back to this one.
	 * @param context
	 */
	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		final String crachStr = writer.toString();
		// Unix seconds, like the other times the app sends.
		final String date = String.valueOf(System.currentTimeMillis() / 1000);
		final String deviceInfo = getDeviceInfo();

		// The report goes out on its own thread, as the crashing one may be the main thread; the
		// wait is bounded so a slow network does not hold the crash up.
		Thread sender = new Thread() {
			@Override
			public void run() {
				CrachSvc.addCrachInfo(crachStr, date, deviceInfo);
			}
		};
		sender.setDaemon(true);
		sender.start();
		try {
			sender.join(SEND_WAIT);
		} catch (InterruptedException e) {
		}

		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}

	/**
	 * @return app version and device in one line, e.g.
	 *         "versionName=1.0; versionCode=1; MANUFACTURER=Google; MODEL=Pixel 8; RELEASE=14; SDK_INT=34"
	 */
	private String getDeviceInfo() {
		String versionName = "";
		int versionCode = 0;
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "versionName=" + versionName
				+ "; versionCode=" + versionCode
				+ "; MANUFACTURER=" + Build.MANUFACTURER
				+ "; MODEL=" + Build.MODEL
				+ "; RELEASE=" + Build.VERSION.RELEASE
				+ "; SDK_INT=" + Build.VERSION.SDK_INT;
	}
}
