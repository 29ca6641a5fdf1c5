package com.sylario.android.volley.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * Modify Volley's ImageCache for adding UnlimitedDiskCache mechanism
 * You can alter memory cache on disk or in disk cache
 * You can also enable/disable disk/memory cache
 *
 */
public class BlissImageCache implements ImageLoader.ImageCache {

    BitmapLruImageCache memCache;
    UnlimitedDiskCache diskImageCache;

    private boolean diskCacheEnabled;
    private boolean memCacheEnabled;

    /**
     * Static, so every init call overwrites the value shared by all instances.
     */
    private static int memCacheSize;

    private static final String diskCacheUniqueName = "image-cache";
    private static final int diskQualityCompress = 70;

    // Calculate memory size based on device capability
    private void init(Context context){

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The memory class is the per-app heap limit in megabytes, and a third of it is used.
        // Example: memory class 48 gives 48 * 1048576 / 3 = 16777216 bytes.
        int memclass = am.getMemoryClass();

        // convert memory size to bytes
        memCacheSize = 1024 * 1024 * memclass / 3;
    }

    /**
     * Use default disk caching values (JPEG and 70 quality compress)
     * @param context - your app context
     */
    public BlissImageCache(Context context) {
        // Disk entries default to JPEG at quality 70.
        this(context, Bitmap.CompressFormat.JPEG, diskQualityCompress);
    }

    /**
     * Default values for disk qaulity compressed (70)
     * @param context - your app context
     * @param compressFormat - computer compress format
     */
    public  BlissImageCache(Context context, Bitmap.CompressFormat compressFormat) {
        this(context, compressFormat, diskQualityCompress);
    }

    /**
     * Main constructor
     * @param context - your app context
     * @param compressFormat - compute compress format
     * @param qualityCompress - 0-100
     */
    public BlissImageCache(Context context, Bitmap.CompressFormat compressFormat, int qualityCompress) {

        init(context);
        memCache = new BitmapLruImageCache(memCacheSize);
        diskImageCache = new UnlimitedDiskCache(context, diskCacheUniqueName, compressFormat, qualityCompress);
        diskCacheEnabled = true;
        memCacheEnabled = true;

    }

    /**
     * Manual set memory cache size
     * @param memCacheSize memory cache size
     * @param compressFormat compress format for disk cache
     * @param qualityCompress quality method for disk cache
     */
    public BlissImageCache(Context context, int memCacheSize, Bitmap.CompressFormat compressFormat, int qualityCompress) {
        // Skips init, so the given size is used as is and the shared static size is left
        // unchanged.
        memCache = new BitmapLruImageCache(memCacheSize);
        diskImageCache = new UnlimitedDiskCache(context, diskCacheUniqueName, compressFormat, qualityCompress);
        diskCacheEnabled = true;
        memCacheEnabled = true;
    }

    /**
     * Enable (disable) caching for current usage
     * @param enabled - true for caching
     */
    public void setDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    /**
     * Enable (disable) caching for memory cache
     * @param enable - true for caching in memory
     */
    public void setMemoryCacheEnabled(boolean enable) {
        memCacheEnabled = enable;
    }

    public boolean isMemoryCacheEnable() {
        return memCacheEnabled;
    }


    @Override
    public Bitmap getBitmap(String s) {

        Bitmap result = null;

        // Memory is checked first; a disk hit is not copied back into memory.
        if (memCacheEnabled) {
            result = memCache.getBitmap(createKey(s));
        }

        if (result != null) {
            return result;
        }

        // With disk caching disabled, a memory miss returns null.
        return diskCacheEnabled ? diskImageCache.getBitmap(createKey(s)) : result;
    }

    @Override
    public void putBitmap(String s, Bitmap bitmap) {

        // Writes go to each enabled cache under the same derived key.
        if (memCacheEnabled) {
            memCache.putBitmap(createKey(s), bitmap);
        }

        if (diskCacheEnabled) {
            diskImageCache.putBitmap(createKey(s), bitmap);
        }

    }

    /**
     * Get disk cache file URI
     * @param s - key bitmap
     * @return string of catche-file URI's
     */
    public String getDiskCacheFileURIString(String s) {

        // Empty string when disk caching is off or no file exists for the key.
        return isDiskCacheEnabled() ? diskImageCache.getBitmapURI(createKey(s)) : "";
    }

    /**
     * build key based on URL
     * @param url - url string
     * @return generated url key
     */
    private String createKey(String url) {
        // The key is the URL's hash in decimal, so URLs with equal hashes share one entry.
        // Math.abs leaves Integer.MIN_VALUE negative, so that key keeps its minus sign.
        return String.valueOf(Math.abs(url.hashCode()));
    }

}
