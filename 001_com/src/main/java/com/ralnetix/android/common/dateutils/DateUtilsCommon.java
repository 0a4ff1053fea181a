package com.ralnetix.android.common.dateutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Dates as the web services write them: UTC, xsd:dateTime. */
public class DateUtilsCommon {
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
	private static final String[] UTC_PATTERNS = {
			"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
			"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss" };

	public static Calendar getCurrentTimeUTC() {
		return Calendar.getInstance(UTC);
	}

	public static String encodeDateAsUTC(Calendar calendar) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(UTC);
		return format.format(calendar.getTime());
	}

	/** The calendar of a UTC date string, or null where it is no date. */
	public static Calendar decodeUTCDateAsCalendar(String value) {
		if (value == null) {
			return null;
		}
		String text = value.trim().replaceFirst("Z$", "+00:00");
		for (String pattern : UTC_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setTimeZone(UTC);
			format.setLenient(false);
			try {
				Calendar calendar = getCurrentTimeUTC();
				calendar.setTime(format.parse(text));
				return calendar;
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}

	public static String encodeDateAsLocalTime(Calendar calendar) {
		return local("yyyy-MM-dd HH:mm", calendar);
	}

	public static String encodeDateAsLocalTimeWithSeconds(Calendar calendar) {
		return local("yyyy-MM-dd HH:mm:ss", calendar);
	}

	private static String local(String pattern, Calendar calendar) {
		if (calendar == null) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		format.setTimeZone(TimeZone.getDefault());
		return format.format(calendar.getTime());
	}
}
