/*
 * Checks for and installs an app update. The constructor reads the installed version code, then a
 * background thread fetches server version JSON and posts it to mHandler. When the server code is
 * higher, mHandler shows a notice dialog. Confirming opens a progress dialog and starts a second
 * thread that streams the APK to external storage. That thread reports progress and completion
 * through handler. Both handlers bind to the Looper of the thread that constructs the object, so
 * the UI work runs there. The installer is launched only when the downloaded file's signatures
 * match the installed app's.
 */
package com.melvetro.loan.beeUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.melvetro.loan.R;
import com.melvetro.loan.httpService.updateApkSvc;
import com.melvetro.loan.model.AppInfoModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.viewUtils.CustomDialog;
import com.melvetro.loan.viewUtils.MyViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 检测APP更新版本
 * 
 */
public class CheckUpdateUtils {
	private static final String FILE_SEPARATOR = "/";
	private static final String FILE_PATH = Environment
			.getExternalStorageDirectory() + FILE_SEPARATOR + "AppUpdate/";
	/**
	 * Each download overwrites this one file, and installApp reads it back.
	 */
	private static final String FILE_NAME = FILE_PATH + "AppUpdate.apk";
	/**
	 * Percent written so far. The download thread writes it, and handler reads it when it receives
	 * UPDARE_TOKEN.
	 */
	private int curProgress;
	/**
	 * Set by the cancel button. The download loop stops at its next read, and the install step is
	 * skipped.
	 */
	private boolean isCancel;
	private static final int UPDARE_TOKEN = 0x29;
	private static final int INSTALL_TOKEN = 0x31;
	private String appUrl;
	private Context context;
	private String message = "检测到本程序有新版本发布，建议您更新！";
	/**
	 * Only the value 1 changes behaviour: it adds an "already latest" toast when no newer version
	 * exists.
	 */
	private int mType = -1; // 1是要弹出是否提示，0是不提示
	public String mServerVersionName; // 版本号
	private int mServerVersionCode = 0; // 版本ID
	private String packName;
	private String mCurrentVersionName;
	private int mCurentVersionCode = 0;
	private List<AppInfoModel> appInfoList = new ArrayList<AppInfoModel>();
	/**
	 * Set to 1 whenever the server-version message is handled, whatever it contains. It stays 0
	 * when the request returns null, because then no message is posted.
	 */
	public int sucess = 0;
	private ProgressBar progressBar;
	public CustomDialog showVersionDialog;
	public CustomDialog shopLoaDialog;

	/**
	 * Starts the check at once. The field handlers are created before this body runs, so the
	 * constructing thread must have a Looper.
	 */
	public CheckUpdateUtils(Context mContext, int type) {
		context = mContext;
		mType = type;
		checkAppInfo();
	}

	private void checkAppInfo() {
		getCurrentVersion();
		getServiceVersion();
	}

	/**
	 * 获取当前版本信息
	 */
	private void getCurrentVersion() {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();

		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mCurrentVersionName = packInfo.versionName;
		mCurentVersionCode = packInfo.versionCode;

	}

	/**
	 * 获取服务器版本信息
	 */
	private void getServiceVersion() {

		Thread mThread = new Thread() {
			@Override
			public void run() {
				// Runs the network request off the constructing thread. A null response posts
				// nothing, so the check ends silently.
				String jsonVersion = updateApkSvc.updateApk();
				if (jsonVersion != null) {
					Message msg = Message.obtain();
					msg.obj = jsonVersion;
					// mHandler never reads this what value; it handles every message it receives
					// the same way.
					msg.what = 2; // 异步请求数据
					mHandler.sendMessage(msg);
				}
			}
		};
		mThread.start();
	}

	/**
	 * Only the first entry of the server list is used, both for the version and, later, for the
	 * download file name and dialog text.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			sucess = 1;
			if (msg.obj != null) {
				String result = (String) msg.obj;
				ResultAPI<AppInfoModel> resultAPI = ResultAPI.fromJson(result,
						AppInfoModel.class);
				// State 1 with a non-empty list is treated as success. Any other result leaves the
				// dialogs unshown.
				if (resultAPI.getState() == 1 && resultAPI.getList().size() > 0) {
					appInfoList.addAll(resultAPI.getList());
					mServerVersionName = appInfoList.get(0).getVname();
					mServerVersionCode = appInfoList.get(0).getVcode();		
					if (mServerVersionName != null) {
						// Compares integer version codes, not names. For example, server 5 against
						// installed 4 opens the dialog, while equal codes count as up to date.
						if (mServerVersionCode > mCurentVersionCode) {
							checkUpdateInfo("http://www.app.example/upfile/default/appinstall/" + appInfoList.get(0).get_package());
						} else {
							if (mType == 1) {
								new MyViewUtils(context).showToask("当前已经是最新版本");
							}
						}
					}
				}
			}
		}

	};

	/**
	 * @param url
	 *            下载地址
	 */
	public void checkUpdateInfo(String url) {
		appUrl = url;
		showNoticeDialog();
	}

	/**
	 * Reads appInfoList.get(0), so the server list must be loaded before this runs. The server's
	 * content text is shown when it is not empty; otherwise the default message is used.
	 */
	private void showNoticeDialog() {
		showVersionDialog = new CustomDialog(context);
		showVersionDialog.setTitle("发现新版本");
		showVersionDialog
				.setMessage(CommonUtils.isEmty(appInfoList.get(0).getContent()) ? message
						: appInfoList.get(0).getContent());
		showVersionDialog.setOnPositiveListener("现在升级", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDownloadDialog("软件下载中......");
				showVersionDialog.dismiss();
			}
		});

		showVersionDialog.setOnNegativeListener("稍后升级",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showVersionDialog.dismiss();
					}
				});
		showVersionDialog.show();
	}

	/**
	 * 下载apk
	 */
	private void showDownloadDialog(String title) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.uc_progress_bar, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		shopLoaDialog = new CustomDialog(context);
		shopLoaDialog.setTitle(title);
		shopLoaDialog.setContentView(view);
		shopLoaDialog.setMessage(message);
		shopLoaDialog.setOnPositiveListener("", null);
		shopLoaDialog.setOnNegativeListener("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shopLoaDialog.dismiss();
				isCancel = true;
			}
		});

		shopLoaDialog.show();
		downloadApp();
	}

	/**
	 * Runs on the constructing thread's Looper, so the progress bar updates and the installer
	 * launch happen there, not on the download thread.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDARE_TOKEN:
				progressBar.setProgress(curProgress);
				break;
			case INSTALL_TOKEN:
				installApp();
				break;
			}
		}
	};

	private void downloadApp() {

		new Thread(new Runnable() {
			public void run() {
				FileOutputStream out = null;
				InputStream in = null;
				HttpURLConnection conn = null;
				try {
					URL url = new URL(appUrl);
					conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// getContentLength returns -1 when the server sends no length. The loop and
					// the completion test below handle that case separately.
					long fileLength = conn.getContentLength();
					in = conn.getInputStream();
					File filePath = new File(FILE_PATH);
					if (!filePath.exists()) {
						// mkdir creates only the last directory level of FILE_PATH.
						filePath.mkdir();
					}
					out = new FileOutputStream(new File(FILE_NAME));
					byte[] b = new byte[4096];
					long readedLength = 0;
					int count = 0;
					// The cancel flag is checked after each read, so the chunk read at the moment
					// of cancelling is not written.
					while ((count = in.read(b)) != -1 && isCancel == false) {
						out.write(b, 0, count);
						readedLength += count;
						// Worked example: 1,048,576 of 4,194,304 bytes gives 25. The float
						// division avoids integer truncation to 0 before the final chunk.
						curProgress = (int) (((float) readedLength / fileLength) * 100);

						// One progress message is posted per 4096-byte chunk at most.
						handler.sendEmptyMessage(UPDARE_TOKEN);
						// Stops as soon as the declared length is reached, even if the stream has
						// more data.
						if (fileLength > 0 && readedLength >= fileLength) {
							break;
						}
					}
					out.flush();
					// 下载完成再安装；长度未知时读到流尾即为完成
					if (isCancel == false && (fileLength <= 0 || readedLength >= fileLength)) {
						shopLoaDialog.dismiss();
						handler.sendEmptyMessage(INSTALL_TOKEN);
					}
				} catch (Exception e) {
					e.printStackTrace();
					shopLoaDialog.dismiss();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Does nothing when the file is missing. When the signatures differ, the file is deleted and
	 * no installer is shown.
	 */
	private void installApp() {
		// 安装APK
		File appFile = new File(FILE_NAME);
		if (appFile.exists()) {
			if (!hasSameSignature(appFile)) {
				appFile.delete();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + appFile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * Returns true only when the archive's package name equals this app's and both signature
	 * arrays are equal element by element in order. A missing archive info, missing signatures or
	 * a lookup failure all return false.
	 */
	private boolean hasSameSignature(File apkFile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installedInfo.signatures != null
					&& Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
