/*
 * Offers three scan buttons, each starting a scan page for a result under its own request code.
 * onActivityResult works out the scan type from that code, or for QR from the result itself, and
 * shows the code. It then asks either the server or the local tables what the tag is. A failed or
 * unreachable request falls back to the local lookup, so an offline phone still gets an answer.
 */
package com.brabevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMDevice;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetTagInfoRequestBean;
import com.brabevio.net.bean.GetTagInfoResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.activity.more_fun.ScanBLECheckpointActivity;
import com.brabevio.zxing.CustomScanAct;
import com.brabevio.zxing.IntentIntegrator;

/**
 * "Scan checkpoint" of the More tab: reads a tag (QR, NFC or BLE beacon) and shows what it is
 * registered as, asked from the server (GET_TAG_INFO, nothing is stored) or, offline, from the
 * local checkpoints.
 */
public class ScanQRActivity extends BaseActivity {
    /**
     * Request codes for the three scan pages; onActivityResult tells the sources apart only by
     * these.
     */
    private static final int REQUEST_QR = 49374;
    private static final int REQUEST_NFC = 9998;
    private static final int REQUEST_BLE = 9997;

    private TextView tv_tag_code;
    private TextView tv_tag_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);
        initTitleBar(getString(R.string.scan_checkpoint));
        tv_tag_code = findViewById(R.id.tv_tag_code);
        tv_tag_info = findViewById(R.id.tv_tag_info);

        findViewById(R.id.bt_scan_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) return;
                // The scan pages read these shared globals, so they are reset before each launch.
                // The capture page also gets an event bean with the default scan type.
                MyApplication.scan_qr_category = Constant.ScanQrCategory.NEW_CODE;
                MyApplication.scan_qr_show_bottom_menu = false;
                MyApplication.show_map_bottom = false;
                MyApplication.scan_ble_always = false;
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setScan_type(Constant.ScanType.DEFAULT);
                new IntentIntegrator(ScanQRActivity.this)
                        .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                        .setPrompt(getString(R.string.can_be_automatically_scanned))
                        .setOrientationLocked(false)
                        .setCaptureActivity(CustomScanAct.class)
                        .setRequestCode(REQUEST_QR)
                        .addExtra("eventBusBean", eventBusBean)
                        .setBeepEnabled(true).initiateScan();
            }
        });
        findViewById(R.id.bt_scan_nfc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) return;
                // NfcBaseActivity uses this category to decide whether to post a bus event in
                // addition to returning its result.
                MyApplication.scan_qr_category = Constant.ScanQrCategory.NEW_CODE;
                startActivityForResult(new Intent(ScanQRActivity.this, NfcBaseActivity.class), REQUEST_NFC);
            }
        });
        findViewById(R.id.bt_scan_ble).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isFastClick()) return;
                // The BLE page reads none of the scan globals, so nothing is set before launching
                // it.
                startActivityForResult(new Intent(ScanQRActivity.this, ScanBLECheckpointActivity.class), REQUEST_BLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or one without data, leaves the shown tag as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String scan_code = data.getStringExtra("scan_code");
        int scan_type;
        // Only the QR page reports its own type, and a missing type reads as UNKNOWN; the NFC and
        // BLE types follow from the request code.
        if (requestCode == REQUEST_QR) {
            scan_type = data.getIntExtra("scan_type", Constant.ScanType.UNKNOWN);
        } else if (requestCode == REQUEST_NFC) {
            scan_type = Constant.ScanType.NFC;
        } else if (requestCode == REQUEST_BLE) {
            scan_type = Constant.ScanType.BLE;
        } else {
            // Results for any other request code are ignored before the views change.
            return;
        }
        tv_tag_code.setText(scan_code);
        // A code of UNKNOWN type is reported without any lookup.
        if (scan_type == Constant.ScanType.UNKNOWN) {
            tv_tag_info.setText(R.string.not_vsdigital_qr_code);
        } else if (MyApplication.notConnectServer()) {
            showLocal(scan_code, scan_type);
        } else {
            askServer(scan_code, scan_type);
        }
    }

    private void askServer(final String scan_code, final int scan_type) {
        GetTagInfoRequestBean requestBean = new GetTagInfoRequestBean();
        requestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        requestBean.setUser_id(MyApplication.login_userBean.getOrmLoginUser().getUser_id());
        requestBean.setCode(scan_code);
        // QR maps to "qr", NFC to "nfc", and every other type to "ble".
        requestBean.setType(scan_type == Constant.ScanType.QR ? "qr" : scan_type == Constant.ScanType.NFC ? "nfc" : "ble");
        // Shown until the callback replaces it.
        tv_tag_info.setText(R.string.waiting);
        ServerReq.get_tag_info_request(MyApplication.login_userBean.getOrmLoginUser().getArchives_address() + "/GET_TAG_INFO",
                MyApplication.login_userBean.getOrmLoginUser().getSession_id(), new Gson().toJson(requestBean),
                new NetworkCallback<GetTagInfoResponseBean>() {
                    @Override
                    public void callback(GetTagInfoResponseBean response) {
                        // Error code 6 hands the alert text to MyApplication.sendEventExitActivity
                        // and leaves the tag text unchanged; any other non-zero code shows a
                        // failed query.
                        if (response.getError_code() == 6) {
                            MyApplication.sendEventExitActivity(getString(R.string.alert_dialog_content), 1);
                            return;
                        }
                        if (response.getError_code() != 0) {
                            tv_tag_info.setText(R.string.query_record_fail);
                            return;
                        }
                        // Collects one line for each part the tag is registered to; the form line
                        // needs both node_form and form_info. With only a device record, say, the
                        // text is that name-and-mark line, with its trailing newline trimmed away.
                        StringBuilder info = new StringBuilder();
                        if (response.getDevice_record() != null) {
                            info.append(getString(R.string.screens_tag_checkpoint, response.getDevice_record().getDevice_name(), response.getDevice_record().getDevice_mark())).append('\n');
                        }
                        if (response.getPost_record() != null) {
                            info.append(getString(R.string.screens_tag_post, response.getPost_record().getPost_name())).append('\n');
                        }
                        if (response.getNode_form() != null && response.getForm_info() != null) {
                            info.append(getString(R.string.screens_tag_form, response.getForm_info().getForm_name())).append('\n');
                        }
                        // An empty result means the response named no device, post or form.
                        if (info.length() == 0) {
                            tv_tag_info.setText(R.string.screens_tag_unknown);
                        } else {
                            tv_tag_info.setText(info.toString().trim());
                        }
                    }

                    @Override
                    public void noNetwork() {
                        // Without a network, and on a request error below, the local checkpoints
                        // answer instead.
                        showLocal(scan_code, scan_type);
                    }

                    @Override
                    public void requestError(String errorMessage) {
                        showLocal(scan_code, scan_type);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void showLocal(String scan_code, int scan_type) {
        // A null from HomeActivity.findDevice is shown as an unknown tag; otherwise the
        // checkpoint's name and mark are shown.
        ORMDevice ormDevice = HomeActivity.findDevice(scan_type, scan_code);
        if (ormDevice == null) {
            tv_tag_info.setText(R.string.screens_tag_unknown);
        } else {
            tv_tag_info.setText(getString(R.string.screens_tag_checkpoint, ormDevice.getDevice_name(), ormDevice.getDevice_mark()));
        }
    }
}
