/*
 * Converts between date text and Unix timestamps in seconds, and renders a seconds timestamp as a
 * relative age label. A new formatter is built on each call, and formatting uses the device's
 * default time zone.
 */
package com.melvetro.loan.beeUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	/**
	 * 将 yyyy-mm-dd hh:mm:ss转换成时间类型
	 * 
	 * @param dateStr
	 * @return
	 */
	public static Date getDateType(String dateStr) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		// The ParsePosition overload returns null instead of throwing when the text does not match
		// the pattern.
		return formatter.parse(dateStr, pos);
	}

	/**
	 * 将时间戳 转换为 yyyy-mm-dd 格式
	 * 
	 * @param 时间戳
	 * @return
	 */
	public static String dateToStr1(long dateTime) {
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
				"yyyy-MM-dd");
		// The input is in seconds, so it is scaled to milliseconds for Date.
		java.util.Date date = new java.util.Date(dateTime * 1000L);
		return sdf.format(date);
	}
	/**
	 * 将时间戳 转换为 yyyy-mm-dd hh:mm:ss 格式
	 * 
	 * @param 时间戳
	 * @return
	 */
	public static String dateToStr(long dateTime) {
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		java.util.Date date = new java.util.Date(dateTime * 1000L);
		return sdf.format(date);
	}

	/**
	 * 将时间戳 转换为MM-dd HH:mm格式
	 * 
	 * @param 时间戳
	 * @return
	 */
	public static String dateToStr2(long dateTime) {
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
				"MM-dd HH:mm");
		java.util.Date date = new java.util.Date(dateTime * 1000L);
		return sdf.format(date);
	}

	/**
	 * 获取当前时间戳
	 * 
	 * @return long
	 */
	public static long getCurrentTime() {
		Date currentTime = new Date();
		long timeTemp = currentTime.getTime();
		// Truncates to whole seconds, the unit the other methods here take.
		timeTemp = timeTemp / 1000;
		return timeTemp;
	}

	/**
	 * 创建到服务器的时间差
	 * 
	 * @param serverTime
	 * @return
	 */
	public static String getCompareTime(int serverTime) {
		String strTime = "";
		// Elapsed seconds become whole minutes. For example, 7,500 s is 125 min, then 2 hours,
		// giving 2小时前. At 148 or more hours the week-ago label is used. Hours from 25 to 147
		// become whole days, so 50 h gives 2天前, while exactly 24 stays in hours.
		int t = (int) getCurrentTime() - serverTime;
		int longTime = t / 60;
		if (longTime >= 60) {
			longTime = longTime / 60;
			if(longTime >=148) {
				    strTime = "一个星期前";
			} else if (longTime > 24) {
				longTime = longTime / 24;
				strTime = longTime + "天前";
			} else {
				strTime = longTime + "小时前";
			}
		} else {
			// Times in the future or less than a minute ago show as 1 minute.
			if (longTime <= 0) {
				longTime = 1;
			}
			strTime = longTime + "分钟前";
		}
		return strTime;
	}
}
