/*
 * Turns a picked Uri into a readable file path and closes streams without throwing.
 * getFilePathByUri tries the cheap answers first: the path of a file uri, then the MediaStore DATA
 * column of a content uri. Only when those give nothing readable does it fall back to copyToCache,
 * which copies the bytes into the app cache dir and returns that copy's path.
 */
package com.brabevio.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * The file path of a picked file: the path of a file uri, the MediaStore data column of a content
     * uri, or else a copy of the content in the cache dir.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any scheme other than content, including a uri with no scheme at all, is answered with
        // its path just like a file uri.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor even when the query throws. A failed query, a
        // missing DATA column, a null path or an unreadable file all fall through to the cache
        // copy.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    // canRead guards against a DATA path that exists in MediaStore but cannot be
                    // opened by this app.
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copyToCache(context, uri);
    }

    /** Closes a stream that may be null; a failure to close is only printed. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String copyToCache(Context context, Uri uri) {
        // The millisecond timestamp gives each copy its own name in the cache dir, so successive
        // picks do not overwrite one another.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream is = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(file)) {
            // openInputStream may return null; that is reported as null, the same as an I/O error
            // during the copy.
            if (is == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
