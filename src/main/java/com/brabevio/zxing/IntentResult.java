package com.brabevio.zxing;

/**
 * The outcome of a scan as the scan screens read it: the scanned text and its barcode format.
 */
public final class IntentResult {
    private final String contents;
    private final String formatName;

    IntentResult(String contents, String formatName) {
        this.contents = contents;
        this.formatName = formatName;
    }

    public String getContents() {
        return contents;
    }

    public String getFormatName() {
        return formatName;
    }
}
