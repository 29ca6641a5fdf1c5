/*
 * Tests text for blankness, and reads a whole asset as UTF-8 text, logging and returning "" on any
 * failure.
 */
package com.sylario.android.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BlissStringUtils {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isStringBlank(String text) {
        // trim strips every character up to a space, so "  \t " counts as blank.
        return text == null || text.trim().length() == 0;
    }

    /**
     * The UTF-8 text of an asset, or "" when it cannot be read.
     */
    public static String getStringFromAssets(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
                // Decoding only after all bytes are in keeps multi-byte characters that span
                // chunks intact.
                return out.toString("UTF-8");
            } finally {
                // Closes the stream even when reading fails; a failing close is caught by the
                // outer handler.
                in.close();
            }
        } catch (Exception e) {
            BlissLogger.e("BlissStringUtils", "Could not read asset " + path, e);
            return "";
        }
    }
}
