/*
 * Checks that a disk cache built on a context with no external cache folder reads nothing back: no
 * bitmap and an empty URI for a key.
 */
package com.sylario.android.volley.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnlimitedDiskCacheTest {

    @Test
    public void withoutExternalStorageNothingIsReadFromDisk() {
        // Android gives no external cache folder while that storage is unavailable.
        Context noStorage = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            public File getExternalCacheDir() {
                return null;
            }
        };
        // Nothing was ever written for key 12345, so both lookups must come back empty instead of
        // failing on the missing folder.
        UnlimitedDiskCache cache = new UnlimitedDiskCache(noStorage, "image-cache", Bitmap.CompressFormat.JPEG, 70);

        assertNull(cache.getBitmap("12345"));
        assertEquals("", cache.getBitmapURI("12345"));
    }
}
