/*
 * Hosts a DecoratedBarcodeView under the package's CaptureManager subclass. A callback set before
 * decoding starts replaces the library's default of finishing with the raw result, so the screen
 * can add its own extras. Each lifecycle, permission and state call is forwarded to the manager.
 */
package com.brabevio.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The scan screen of attendance check-in/out by code: returns the scanned text as "scan_code",
 * "scan_type" 1 for a two-dimensional code (QR and the like) or 0 for a barcode, and the
 * "shift_state" it was started with. The camera, prompt, formats and timeout come from the
 * integrator's intent.
 */
public class CustomScanAttendance extends AppCompatActivity {
    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must exist and be the content view before the manager is built around it.
        barcodeView = new DecoratedBarcodeView(this);
        setContentView(barcodeView);
        captureManager = new CaptureManager(this, barcodeView);
        // Reads the prompt, formats, camera and timeout from the starting intent before any
        // decoding begins.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.setResultCallBack(new CaptureManager.ResultCallBack() {
            @Override
            public void callBack(int requestCode, int resultCode, Intent intent) {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                // Adds the extras to the intent that the manager built from the scan, so the
                // library's own result extras stay in it.
                intent.putExtra("scan_code", result.getContents());
                intent.putExtra("scan_type", isTwoDimensional(result.getFormatName()) ? 1 : 0);
                // Defaults to 0 when the starter passed no shift_state.
                intent.putExtra("shift_state", getIntent().getIntExtra("shift_state", 0));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Starts decoding; the callback above runs once a code has been read.
        captureManager.decode();
    }

    /**
     * Compares format names as strings: "QR_CODE" gives true, "CODE_128" gives false, and a null
     * name gives false, which leads to scan_type 0.
     */
    private static boolean isTwoDimensional(String formatName) {
        return BarcodeFormat.QR_CODE.name().equals(formatName) || BarcodeFormat.DATA_MATRIX.name().equals(formatName)
                || BarcodeFormat.AZTEC.name().equals(formatName) || BarcodeFormat.PDF_417.name().equals(formatName)
                || BarcodeFormat.MAXICODE.name().equals(formatName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first, and the activity handles it only when the view
        // returns false.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
