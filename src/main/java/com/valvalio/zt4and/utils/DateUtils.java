/*
 * Formats the current time, or the month lying a given number of months from an instant, using
 * Chinese locale formatting.
 */
package com.valvalio.zt4and.utils;

import com.valvalio.zt4and.constant.C;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

	/**
	 * 当前时间按 pattern 格式化
	 */
	public static String getDataStr(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/**
	 * millis 所在月份偏移 offset 个月后的月份，pattern 为 null 时用 yyyy年MM月
	 */
	public static String getMonthStr(long millis, String pattern, int offset) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		// Pinning the day to the first makes the result depend only on the month. A time in March
		// with offset -3 gives December of the previous year.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, offset);
		return new SimpleDateFormat(pattern == null ? C.DEF_MONTH_FMT : pattern, Locale.CHINA).format(cal.getTime());
	}
}
