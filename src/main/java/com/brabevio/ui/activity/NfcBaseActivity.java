/*
 * Reads an NFC tag while the page is in front and hands its id back to the caller as a scan
 * result, sometimes posting it on the event bus as well. The adapter and a single-top pending
 * intent are set up in onCreate. onResume and onPause switch foreground dispatch on and off, so
 * tags read in between come back through onNewIntent. Both the launching intent and each new
 * intent go through readTag, which ignores intents carrying no tag and otherwise finishes the page
 * after one read.
 */
package com.brabevio.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.constant.Constant;
import com.brabevio.custom_class.TaskAndDoc;
import com.brabevio.zxing.CustomScanQR;
import com.brabevio.zxing.IntentIntegrator;

import org.greenrobot.eventbus.EventBus;

/**
 * The NFC scan page. A tag read gives its id in upper-case hex as the code (scan_type 3): it is
 * returned as the result (scan_code, scan_type, device_mark) and, by MyApplication.scan_qr_category,
 * posted like the QR page does: 1 patrol (112), 4 PPM (124), 7 event device (116).
 * "with_button" shows the way to the QR page; a read there makes NFC the default scan page.
 */
public class NfcBaseActivity extends BaseActivity {

    /**
     * Null on devices without NFC; every use checks it first.
     */
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private boolean with_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_base);
        with_button = getIntent().getBooleanExtra("with_button", false);
        initTitleBar(getString(R.string.screens_nfc));
        TextView tv_to_scan_code = findViewById(R.id.tv_to_scan_code);
        tv_to_scan_code.setVisibility(with_button ? View.VISIBLE : View.GONE);
        tv_to_scan_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) return;
                // Hands over to the QR capture page and closes this one without setting a result.
                new IntentIntegrator(NfcBaseActivity.this).setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                        .setPrompt(getString(R.string.can_be_automatically_scanned)).setOrientationLocked(false)
                        .setCaptureActivity(CustomScanQR.class).setRequestCode(IntentIntegrator.REQUEST_CODE).setBeepEnabled(true).initiateScan();
                finish();
            }
        });
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            Toast.makeText(this, R.string.not_support, Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Points back at this activity as single top, so a dispatched tag arrives in onNewIntent
        // rather than in a new instance. From API 31 the intent has to be mutable so the system
        // can add the tag extras.
        pendingIntent = PendingIntent.getActivity(this, 0, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        // Covers a launch that already carries a tag; an ordinary launch has none, and readTag
        // returns at once.
        readTag(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // Null filters and tech lists take every tag while this activity is resumed; dispatch
            // is released again in onPause, as the platform requires.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readTag(intent);
    }

    private void readTag(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null || tag.getId() == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : tag.getId()) {
            // Each byte becomes two upper-case hex digits with the sign ignored: id bytes 0x04,
            // 0xA1 give "04A1".
            builder.append(String.format("%02X", b));
        }
        String scan_code = builder.toString();
        ((TextView) findViewById(R.id.tv_nfc_code)).setText(scan_code);

        Intent result = new Intent();
        result.putExtra("scan_type", Constant.ScanType.NFC);
        result.putExtra("qr_scan_sch_type", 0);
        result.putExtra("scan_code", scan_code);
        result.putExtra("device_mark", "");
        // Stays 0 for any other scan category, and then only the activity result carries the code.
        int x = 0;
        if (MyApplication.scan_qr_category == Constant.ScanQrCategory.CHECKPOINT_QR) {
            x = MyApplication.EVENT_BUS_NFC;
        } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.PPM_CODE) {
            x = MyApplication.EVENT_BUS_PPM_CODE;
        } else if (MyApplication.scan_qr_category == Constant.ScanQrCategory.EVENT_DEVICE) {
            x = MyApplication.EVENT_BUS_DEVICE;
        }
        if (x != 0) {
            EventBusBean event = new EventBusBean();
            event.setX(x);
            event.setScan_code(scan_code);
            event.setScan_type(Constant.ScanType.NFC);
            event.setQr_scan_sch_type(0);
            EventBus.getDefault().post(event);
        }
        setResult(RESULT_OK, result);
        if (with_button) {
            TaskAndDoc.save_default_scan_page(1);
        }
        finish();
    }
}
