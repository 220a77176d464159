package com.melvetro.loan.model;

/**
 * The newest app version as the server lists it. Unset ints read 0 and unset strings read null.
 */
public class AppInfoModel {
	/**
	 * Version name.
	 */
	private String vname;
	/**
	 * Version code, compared with the installed versionCode.
	 */
	private int vcode;
	/**
	 * File name of the apk under the download folder.
	 */
	private String _package;
	/**
	 * Release notes shown in the update dialog.
	 */
	private String content;
	public String getVname() {
		return vname;
	}
	public int getVcode() {
		return vcode;
	}
	public String get_package() {
		return _package;
	}
	public String getContent() {
		return content;
	}
}
