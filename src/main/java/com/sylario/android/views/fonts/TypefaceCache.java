/*
 * Keeps one shared typeface cache, created lazily as the default one; replacing it purges the old
 * cache first.
 */
package com.sylario.android.views.fonts;

public class TypefaceCache
{
	private static ITypefaceCache sharedCache = null;

	public static ITypefaceCache getInstance()
	{
		if (sharedCache == null)
		{
			sharedCache = new DefaultTypefaceCache();
		}
		return sharedCache;
	}

	public static void setInstance(ITypefaceCache cache)
	{
		if (sharedCache != null)
		{
			sharedCache.PurgeCache();
		}

		// Passing null makes the next getInstance build a new default cache.
		sharedCache = cache;
	}

}
