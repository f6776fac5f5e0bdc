/*
 * Static helpers that read the current time: a millisecond timestamp made by a fixed-zone text
 * round trip, the current year, month and day as zero-padded strings, and today's date shifted
 * back by a number of years.
 */
package com.gartevia.banxia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtils {

	/**
	 * 获取当前时间戳
	 */
	public static long getTime() {
		/**
		 * 取得当前时区的时间
		 *
		 */
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));// 设置时区为东8区
		String nowTime = formatter.format(Calendar.getInstance().getTime());
		Date date = null;
		try {
			// Formatting to whole seconds and parsing back in the same zone drops the
			// milliseconds, so 12:00:00.789 yields the instant of 12:00:00.000.
			date = formatter.parse(nowTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.getTimeInMillis();
	}

	public static String getAgeToYear(int age) {
		// Only the year shifts: age 30 with current year Y gives (Y-30)-MM-dd with today's month
		// and day.
		int year = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date())) - age;
		String month = new SimpleDateFormat("MM", Locale.getDefault()).format(new Date());
		String day = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date());
		return year + "-" + month + "-" + day;
	}

	public static String getNowYear() {
		return new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()) + "";
	}

	public static String getNowMonth() {
		return new SimpleDateFormat("MM", Locale.getDefault()).format(new Date()) + "";
	}

	public static String getNowDay() {
		return new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()) + "";
	}
}
