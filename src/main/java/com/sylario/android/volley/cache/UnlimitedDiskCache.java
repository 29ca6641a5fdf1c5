package com.sylario.android.volley.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.android.volley.toolbox.ImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;

/**
 * Cache to external disk storage without any size limit
 */
public class UnlimitedDiskCache implements ImageLoader.ImageCache {

    // default IO buffer size
    private static int IO_BUFFER_SIZE = 8 * 1024;

    // unique name, based on it external storage folder will be created
    String uniqueName;

    // choose compress format for saving. PNG, JPEG support
    Bitmap.CompressFormat compressFormat;

    // compress quality 0-100 (smaller = smaller size, but bad quality)
    int qualityCompress;

    // external storage dir
    String directory;

    // possible storage states
    public enum StorageState {
        NotAvailable,
        Read,
        ReadWrite
    }

    public UnlimitedDiskCache(Context context, String uniqueName, Bitmap.CompressFormat compressFormat, int qualityCompress) {

        this.uniqueName = uniqueName;
        this.compressFormat = compressFormat;
        this.qualityCompress = qualityCompress;
        // The directory is resolved and created once, so later accesses only check the storage
        // state.
        this.directory = buildCacheDirectory(context);
    }

    @Override
    public Bitmap getBitmap(String s) {

        return readBitmap(s);
    }


    @Override
    public void putBitmap(String name, Bitmap bitmap) {

        FileWriterDescriptor descriptor = new FileWriterDescriptor();
        descriptor.name = name;
        descriptor.directory = directory;
        descriptor.bitmap = bitmap;
        descriptor.compressFormat = compressFormat;
        descriptor.qualityCompress = qualityCompress;
        // The write runs on an AsyncTask, so a getBitmap right after putBitmap may still miss.
        // Format and quality are captured now, not at write time.
        new WriterTask().execute(descriptor);
    }

    // Read bitmap from disk
    private Bitmap readBitmap(String key) {

        Bitmap result = null;

        if (availableForRead()) {

            // The file name is the key plus the enum name, e.g. "12345.JPEG". getBitmapURI and the
            // writer build the same name, so all three must change together.
            File bitmapFile = new File(directory, key + "." + compressFormat.toString()); // add compress format extension
            if (bitmapFile.exists()) {

                try (FileInputStream fs = new FileInputStream(bitmapFile)) {
                    // decodeStream returns null for data it cannot decode, so an unreadable file
                    // counts as a miss.
                    result = BitmapFactory.decodeStream(new BufferedInputStream(fs, IO_BUFFER_SIZE));
                }

                catch (IOException e) {}
            }
        }

        return result;
    }

    public String getBitmapURI(String key) {

        String result = "";

        if (availableForRead()) {

            File bitmapFile = new File(directory, key + "." + compressFormat.toString()); // add compress format extension
            if (bitmapFile.exists()) {
                result = bitmapFile.toURI().toString();
            }

        }

        return result;
    }

    // Check - Is storage available for write
    private boolean availableForWrite() {

        StorageState state = getExternalStorageState();
        // Only a writable mount allows writes, while a read-only mount still allows reads.
        return StorageState.ReadWrite.equals(state);
    }

    // Check - Is storage available for read
    private boolean availableForRead() {

        StorageState state = getExternalStorageState();
        return StorageState.Read.equals(state) ||
                StorageState.ReadWrite.equals(state);
    }



    // Get storage state method
    private StorageState getExternalStorageState() {

        // Without a directory every access is treated as unavailable.
        if (directory == null || "".equals(directory.trim())) {
            return StorageState.NotAvailable;
        }

        String state = Environment.getExternalStorageState();
        return (Environment.MEDIA_MOUNTED.equals(state)) ? StorageState.ReadWrite :
                (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) ? StorageState.Read :
                        StorageState.NotAvailable;

    }

    // Directory build
    private String buildCacheDirectory(Context context) {

        // getExternalCacheDir() is the app-specific cache folder on external storage, or null while
        // that storage is unavailable; a null directory counts as unavailable storage.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String result = cacheDir.getAbsolutePath() + File.separator + uniqueName;
        File file = new File(result);
        if (!file.exists()) {
            // The mkdirs result is not checked; a missing folder later shows up as a caught write
            // exception.
            file.mkdirs();
        }

        return result;
    }

    // bitmap writer descriptor, to pass to the writer task
    private class FileWriterDescriptor {
        public String name;
        public String directory;
        public Bitmap bitmap;
        Bitmap.CompressFormat compressFormat;
        int qualityCompress;
    }

    // worker for write bitmaps in background
    private class WriterTask extends AsyncTask<FileWriterDescriptor, Void, Void> {

        @Override
        protected Void doInBackground(FileWriterDescriptor... descriptors) {

            // Only the first descriptor is handled, and putBitmap always passes exactly one.
            writeBitmap(descriptors[0]);

            return null;
        }

        private void writeBitmap(FileWriterDescriptor descriptor) {

            // Storage state is checked on the background thread at write time, not when putBitmap
            // was called.
            if (availableForWrite()) {

                File f = new File(descriptor.directory, descriptor.name + "." + descriptor.compressFormat.toString());
                try (FileOutputStream out = new FileOutputStream(f)) {
                    descriptor.bitmap.compress(descriptor.compressFormat, descriptor.qualityCompress, out);
                    out.flush();
                }

                catch (Exception e) {
                    // Failures are only logged; the caller is never told the entry was not stored.
                    e.printStackTrace();
                }
            }
        }
    }


}
