/*
 * Wraps the zxing embedded IntentIntegrator so the app's screens start a barcode scan and read its
 * outcome through this package's own IntentResult. An instance is built on the activity that will
 * receive the result, configured through chained setters that each forward to the wrapped
 * integrator, then started with initiateScan. The static parseActivityResult is called later from
 * that activity's result callback; it lets the library pick out the scan result and copies it into
 * an IntentResult.
 */
package com.brabevio.zxing;

import android.app.Activity;
import android.content.Intent;

import java.util.Collection;

/**
 * Starts a scan screen for a result, as com.google.zxing.integration.android.IntentIntegrator does
 * (it does the work), and reads the result as this package's IntentResult.
 */
public class IntentIntegrator {
    /**
     * Re-exported from the library so callers can pass every supported format to
     * setDesiredBarcodeFormats without importing the library class.
     */
    public static final Collection<String> ALL_CODE_TYPES = com.google.zxing.integration.android.IntentIntegrator.ALL_CODE_TYPES;
    public static final int REQUEST_CODE = com.google.zxing.integration.android.IntentIntegrator.REQUEST_CODE;

    /**
     * Holds all of the scan configuration; this class keeps no settings of its own.
     */
    private final com.google.zxing.integration.android.IntentIntegrator integrator;

    public IntentIntegrator(Activity activity) {
        integrator = new com.google.zxing.integration.android.IntentIntegrator(activity);
    }

    /**
     * Each setter returns this, so configuration can be chained before initiateScan.
     */
    public IntentIntegrator setDesiredBarcodeFormats(Collection<String> desiredBarcodeFormats) {
        integrator.setDesiredBarcodeFormats(desiredBarcodeFormats);
        return this;
    }

    public IntentIntegrator setPrompt(String prompt) {
        integrator.setPrompt(prompt);
        return this;
    }

    public IntentIntegrator setOrientationLocked(boolean locked) {
        integrator.setOrientationLocked(locked);
        return this;
    }

    public IntentIntegrator setCaptureActivity(Class<?> captureActivity) {
        integrator.setCaptureActivity(captureActivity);
        return this;
    }

    public IntentIntegrator setRequestCode(int requestCode) {
        integrator.setRequestCode(requestCode);
        return this;
    }

    public IntentIntegrator setBeepEnabled(boolean enabled) {
        integrator.setBeepEnabled(enabled);
        return this;
    }

    public IntentIntegrator addExtra(String key, Object value) {
        integrator.addExtra(key, value);
        return this;
    }

    /**
     * Starts the scan screen for a result, using whatever the setters stored on the wrapped
     * integrator.
     */
    public void initiateScan() {
        integrator.initiateScan();
    }

    /**
     * The scan result carried by a result intent of the scan request code, or null for another request.
     */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null from the library passes through unchanged; any other result is copied field by
        // field, and since the IntentResult constructor is package-private only this package can
        // build one.
        com.google.zxing.integration.android.IntentResult result =
                com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        return result == null ? null : new IntentResult(result.getContents(), result.getFormatName());
    }
}
