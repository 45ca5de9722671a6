/*
 * Turns text into QR code bitmaps through zxing's QRCodeWriter, one shared instance serving all
 * callers. createQRCode encodes at medium error correction; createQRCodeAddLogo encodes at the
 * highest level and then paints a logo on a white frame over the centre of the same bitmap. Both
 * go through encode, which returns null for null or empty text or for a failed encoding, and the
 * logo step passes that null straight back.
 */
package com.brabevio.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes (zxing core) as bitmaps, optionally with a logo in the middle.
 */
public class QRUtils {
    /**
     * Requested side length in pixels; the logo position is also computed against it.
     */
    private static final int SIZE = 500;
    private static QRUtils instance;

    /**
     * Lazily creates the single instance on first call; synchronized so two threads calling at
     * once cannot each create one.
     */
    public static synchronized QRUtils getInstance() {
        if (instance == null) {
            instance = new QRUtils();
        }
        return instance;
    }

    /**
     * The QR code of the text, or null for empty text or text too long for a QR code.
     */
    public Bitmap createQRCode(String content) {
        // Medium error correction leaves more room for data than the logo variant's highest level.
        return encode(content, ErrorCorrectionLevel.M);
    }

    /**
     * The QR code with the logo over its centre (a fifth of its width, on a white frame); the
     * highest error correction keeps it readable.
     */
    public Bitmap createQRCodeAddLogo(String content, Bitmap logo) {
        Bitmap qr = encode(content, ErrorCorrectionLevel.H);
        // A missing QR code, a missing logo, or a logo with a zero side returns the QR code
        // untouched; the zero checks also keep the height division below from dividing by zero.
        if (qr == null || logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
            return qr;
        }
        // Logo width is a fifth of SIZE, 100 pixels; its height keeps the logo's aspect ratio, so
        // a 200 by 100 logo is drawn 100 by 50.
        float logoWidth = SIZE / 5f;
        float logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
        // Centres the logo: for that 100 by 50 logo, left is (500 - 100) / 2 = 200 and top is (500
        // - 50) / 2 = 225.
        float left = (SIZE - logoWidth) / 2;
        float top = (SIZE - logoHeight) / 2;
        Canvas canvas = new Canvas(qr);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.WHITE);
        // The white border is a sixteenth of the logo width, 6.25 pixels, painted first so the
        // logo sits on white rather than on the code's modules.
        float frame = logoWidth / 16;
        canvas.drawRect(left - frame, top - frame, left + logoWidth + frame, top + logoHeight + frame, paint);
        // A null source rectangle draws the whole logo scaled into the target rectangle; the
        // paint's filter flag smooths that scaling.
        canvas.drawBitmap(logo, null, new RectF(left, top, left + logoWidth, top + logoHeight), paint);
        return qr;
    }

    private Bitmap encode(String content, ErrorCorrectionLevel level) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        // UTF-8 lets non-ASCII text be encoded, and a margin of 1 keeps a quiet zone of one module
        // around the code.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // IllegalArgumentException is caught as well as WriterException, so bad input yields
            // null instead of escaping to the caller.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // The matrix is read back for its real size instead of assuming SIZE.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each set bit becomes a black pixel and each clear one white, stored row by row
                // at index y * width + x.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
