package com.melvetro.loan.cache;

import android.util.Log;

import com.melvetro.loan.base.BeeBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 数据缓存: text saved as files under BeeBaseActivity.mCachePath.
 */
public class DataCacheOpt {

	/**
	 * 保存缓存. Writes data in UTF-8 to the file name under BeeBaseActivity.mCachePath, making
	 * the folder when needed and replacing an earlier file. A failed write is only logged.
	 * @param data
	 * @param name file name, e.g. "loanTypeCache"
	 */
	public static void fileSave(String data, String name) {
		File dir = new File(BeeBaseActivity.mCachePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			out.write(data.getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e("DataCacheOpt", "缓存保存失败: " + name, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
