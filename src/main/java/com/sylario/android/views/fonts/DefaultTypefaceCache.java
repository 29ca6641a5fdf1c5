package com.sylario.android.views.fonts;

import android.graphics.Typeface;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Default 'in memory' cache implementation.<br>
 * Uses {@link java.lang.ref.WeakReference} internally
 * to allow GC to destroy the referred objects when necessary.
 */
class DefaultTypefaceCache implements ITypefaceCache
{
	private Map<String, WeakReference<Typeface>> _cacheDict;

	/**
	 * Default Constructor
	 */
	public DefaultTypefaceCache()
	{
		_cacheDict = new HashMap<String, WeakReference<Typeface>>();
	}

	/**
	 * Tries to retrieve the {@link android.graphics.Typeface} having 'key'
	 * from the internal cache.
	 */
	@Override
	public Typeface retrieveTypeface(String key)
	{
		Typeface typeface = null;
		if (_cacheDict.containsKey(key))
		{
			WeakReference<Typeface> tfRef = _cacheDict.get(key);
			// A cleared reference means the typeface was collected; the stale entry is removed and
			// null is returned, as for a miss.
			if (tfRef.get() != null)
			{
				typeface = tfRef.get();
			}
			else
			{
				_cacheDict.remove(key);
			}
		}

		return typeface;
	}

	/**
	 * Stores the 'typeface' into the cache under the 'key'
	 */
	@Override
	public void storeTypeface(String key, Typeface typeface)
	{
		// Held weakly, so the typeface may be reclaimed once no caller holds it; an existing key
		// is overwritten.
		_cacheDict.put(key, new WeakReference<Typeface>(typeface));
	}

	@Override
	public void removeTypeface(String key)
	{
		_cacheDict.remove(key);
	}

	/**
	 * Purges the cache.
	 */
	@Override
	public void PurgeCache()
	{
		_cacheDict.clear();
	}
}
