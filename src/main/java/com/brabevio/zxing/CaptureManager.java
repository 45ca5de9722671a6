package com.brabevio.zxing;

import android.app.Activity;
import android.content.Intent;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The library's CaptureManager, except that with a ResultCallBack set a scan is handed to the
 * callback (scan request code, RESULT_OK, the result intent) instead of ending the screen, so the
 * scan screen decides what follows.
 */
public class CaptureManager extends com.journeyapps.barcodescanner.CaptureManager {
    private ResultCallBack resultCallBack;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
    }

    public void setResultCallBack(ResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    @Override
    protected void returnResult(BarcodeResult rawResult) {
        if (resultCallBack == null) {
            super.returnResult(rawResult);
            return;
        }
        Intent intent = resultIntent(rawResult, null);
        resultCallBack.callBack(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, intent);
    }

    public interface ResultCallBack {
        void callBack(int requestCode, int resultCode, Intent intent);
    }
}
