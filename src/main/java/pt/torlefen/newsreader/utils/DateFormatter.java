package pt.torlefen.newsreader.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the feed's dates, such as "2014-05-12T10:15:00".
 */
public class DateFormatter {

	private static final DateFormatter INSTANCE = new DateFormatter();

	private final SimpleDateFormat feedFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

	public static DateFormatter getInstance() {
		return INSTANCE;
	}

	/**
	 * The date, or null when the text is missing or not a feed date.
	 */
	public synchronized Date formatDate(String text) {
		if (text == null) {
			return null;
		}
		try {
			return feedFormat.parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
