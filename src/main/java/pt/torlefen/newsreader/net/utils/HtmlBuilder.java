package pt.torlefen.newsreader.net.utils;

import android.content.Context;

import com.sylario.android.utils.BlissScreenUtils;
import com.sylario.android.utils.BlissStringUtils;

/**
 * Fills the size into a Lusa ad's URL format, whose {width} and {height} stand for the pixels the
 * ad gets.
 */
public class HtmlBuilder {

	public static String buildURLToWebViewWithSizeOfDisplayAre(int width, int height, String urlFormat, Context context) {
		if (BlissStringUtils.isStringBlank(urlFormat)) {
			return "";
		}
		return urlFormat.replace("{width}", String.valueOf(width)).replace("{height}", String.valueOf(height));
	}

	/** The URL of a full-screen ad: the format filled with the screen's size. */
	public static String getHtmlBuiltWithURLToWebView(String urlFormat, Context context) {
		return buildURLToWebViewWithSizeOfDisplayAre(BlissScreenUtils.getScreenWidth(context), BlissScreenUtils.getScreenHeight(context), urlFormat, context);
	}
}
