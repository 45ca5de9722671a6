// Stand-in for the on-device face-recognition library (none is served): a face model from a picture, and whether two models match.
package com.brabevio.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/**
 * The "model" is what the picture shows, coarsely: the picture decoded and scaled down to a
 * SIZE x SIZE grey image, as text; two pictures match when the grey images' correlation reaches
 * THRESHOLD. No face is detected: the same picture matches, a picture of other content does not.
 */
public final class FaceMatcher {
    public static final double THRESHOLD = 0.9;
    private static final int SIZE = 16;

    private FaceMatcher() {
    }

    /** The face model of the picture at path, or null if it cannot be decoded. */
    public static String extract(String path) {
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(picture, SIZE, SIZE, true);
        StringBuilder model = new StringBuilder();
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int c = small.getPixel(x, y);
                model.append(model.length() == 0 ? "" : ",").append((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
        }
        return model.toString();
    }

    /** Whether two models (from extract) are of the same face. */
    public static boolean matches(String model, String other) {
        if (model == null || other == null) {
            return false;
        }
        String[] a = model.split(","), b = other.split(",");
        if (a.length != b.length) {
            return false;
        }
        double meanA = 0, meanB = 0;
        for (int i = 0; i < a.length; i++) {
            meanA += Double.parseDouble(a[i]) / a.length;
            meanB += Double.parseDouble(b[i]) / b.length;
        }
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < a.length; i++) {
            double x = Double.parseDouble(a[i]) - meanA, y = Double.parseDouble(b[i]) - meanB;
            dot += x * y;
            na += x * x;
            nb += y * y;
        }
        return na > 0 && nb > 0 && dot / Math.sqrt(na * nb) >= THRESHOLD;
    }
}
