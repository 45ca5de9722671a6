// Stand-in for the on-device face-recognition library (none is served): a face model from a picture, and whether two models match.
package com.brabevio.face;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The "model" is a coarse feature of the picture file: a 16-bin histogram of its bytes, as text;
 * two pictures match when the histograms' cosine similarity reaches THRESHOLD. No face is
 * detected: the same picture matches, a picture of other content does not.
 */
public final class FaceMatcher {
    public static final double THRESHOLD = 0.95;

    private FaceMatcher() {
    }

    /** The face model of the picture at path, or null if it cannot be read. */
    public static String extract(String path) {
        long[] bins = new long[16];
        try (InputStream in = new FileInputStream(new File(path))) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                for (int i = 0; i < n; i++) {
                    bins[(buffer[i] & 0xff) >> 4]++;
                }
            }
        } catch (Exception e) {
            return null;
        }
        StringBuilder model = new StringBuilder();
        for (long bin : bins) {
            model.append(model.length() == 0 ? "" : ",").append(bin);
        }
        return model.toString();
    }

    /** Whether two models (from extract) are of the same face. */
    public static boolean matches(String model, String other) {
        if (model == null || other == null) {
            return false;
        }
        String[] a = model.split(","), b = other.split(",");
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < a.length && i < b.length; i++) {
            double x = Double.parseDouble(a[i]), y = Double.parseDouble(b[i]);
            dot += x * y;
            na += x * x;
            nb += y * y;
        }
        return na > 0 && nb > 0 && dot / Math.sqrt(na * nb) >= THRESHOLD;
    }
}
