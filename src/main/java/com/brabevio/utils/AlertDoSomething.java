package com.brabevio.utils;

import java.io.File;

public class AlertDoSomething {

    public static class FileUtils {
        /**
         * Deletes the local media file of a record; a null path or a missing file is left alone.
         */
        public static void delete_file(String path) {
            if (path == null) {
                return;
            }
            File file = new File(path);
            if (file.isFile()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }
}
