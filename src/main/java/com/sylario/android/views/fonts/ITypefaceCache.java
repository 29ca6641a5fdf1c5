package com.sylario.android.views.fonts;

import android.graphics.Typeface;

public interface ITypefaceCache
{

	/**
	 * Should try to retrieve and return the {@link android.graphics.Typeface}
	 * identified by the 'key' parameter.<br>
	 * If not found, null should be returned.
	 */
	Typeface retrieveTypeface(String key);

	/**
	 * Should store the 'typeface' under the 'key' in the cache.<br>
	 * The 'key' should uniquely identify the Typeface.
	 */
	void storeTypeface(String key, Typeface typeface);

	void removeTypeface(String key);

	/**
	 * Drops every entry; TypefaceCache.setInstance calls it on the outgoing cache before replacing
	 * it.
	 */
	void PurgeCache();
}
