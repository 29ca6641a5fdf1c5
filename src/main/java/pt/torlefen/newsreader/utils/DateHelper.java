package pt.torlefen.newsreader.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Date;

public class DateHelper {

	/**
	 * How long ago the date was, such as "há 5 minutos" in the device's language; "" for no date.
	 */
	public static String getTimeSincePost(Context context, Date date) {
		if (date == null) {
			return "";
		}
		long now = System.currentTimeMillis();
		return DateUtils.getRelativeTimeSpanString(Math.min(date.getTime(), now), now, DateUtils.MINUTE_IN_MILLIS).toString();
	}
}
