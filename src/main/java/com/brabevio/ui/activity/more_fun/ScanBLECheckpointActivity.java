/*
 * Runs a Bluetooth LE scan filtered by beacon name and keeps one list row per address, updated
 * with each new signal reading. Scanning starts only after location permission is granted and
 * Bluetooth is on. Each missing step either asks the user and retries in its callback, or shows
 * the unavailable text. Results are applied to the list on the UI thread, and the scan is stopped
 * in onDestroy.
 */
package com.brabevio.ui.activity.more_fun;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.adapter.BleCodeAdapter;
import com.brabevio.constant.Constant;
import com.brabevio.net.bean.BleBean;
import com.brabevio.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the checkpoint beacons (name VSDIGITAL-CHECK) around the phone and lists their MAC
 * addresses with signal strength; the tapped one is returned as "scan_code" (scan_type 5), the
 * code the checkpoint editors store as the checkpoint's BLE code.
 */
public class ScanBLECheckpointActivity extends BaseActivity {
    private static final int REQUEST_ENABLE_BT = 2016;
    private static final int REQUEST_LOCATION = 2017;

    /**
     * Backs the adapter; it is changed only inside runOnUiThread, and each address appears in it
     * at most once.
     */
    private final List<BleBean> bleBeanList = new ArrayList<>();
    private BleCodeAdapter bleCodeAdapter;
    private TextView tv_ble_state;
    /**
     * Set only once a scan starts, so onDestroy stops a scan only if one was begun.
     */
    private BluetoothLeScanner bluetoothLeScanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_ble_checkpoint);
        initTitleBar(getString(R.string.ble));
        tv_ble_state = findViewById(R.id.tv_ble_state);
        ListView lv_ble = findViewById(R.id.lv_ble);
        bleCodeAdapter = new BleCodeAdapter(this, bleBeanList);
        lv_ble.setAdapter(bleCodeAdapter);
        lv_ble.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the address as the scan code with scan_type BLE, and the last signal
                // reading as ble_rssi.
                BleBean bleBean = bleBeanList.get(position);
                Intent intent = new Intent();
                intent.putExtra("scan_type", Constant.ScanType.BLE);
                intent.putExtra("scan_code", bleBean.getBle_code());
                intent.putExtra("ble_rssi", bleBean.getSignal());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // Android delivers BLE scan results only with location permission, so the permission is
        // checked before any scan.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            startScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other outcome, including a denial or an empty result from an interrupted request,
        // shows the unavailable text.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            tv_ble_state.setText(R.string.screens_ble_unavailable);
        }
    }

    private void startScan() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        // With no adapter or no LE feature, startScan ends here with the unavailable text.
        if (adapter == null || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            tv_ble_state.setText(R.string.screens_ble_unavailable);
            return;
        }
        if (!adapter.isEnabled()) {
            // If Bluetooth is off, the user is asked to turn it on; onActivityResult calls
            // startScan again on success.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        bluetoothLeScanner = adapter.getBluetoothLeScanner();
        if (bluetoothLeScanner == null) {
            tv_ble_state.setText(R.string.screens_ble_unavailable);
            return;
        }
        // Only advertisements whose device name equals Constant.VSDIGITAL_CHECKPOINT are reported;
        // low latency mode scans most often and uses the most power.
        List<ScanFilter> filters = Collections.singletonList(new ScanFilter.Builder().setDeviceName(Constant.VSDIGITAL_CHECKPOINT).build());
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        bluetoothLeScanner.startScan(filters, settings, scanCallback);
        tv_ble_state.setText(R.string.screens_ble_searching);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rows are keyed by MAC address, so a second result for an address already
                    // listed only updates its signal. Readings of -70 and then -62 from the same
                    // beacon leave one row showing -62.
                    String ble_mac = result.getDevice().getAddress();
                    for (BleBean bleBean : bleBeanList) {
                        if (bleBean.getBle_code().equals(ble_mac)) {
                            bleBean.setSignal(result.getRssi());
                            bleCodeAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    BleBean bleBean = new BleBean();
                    bleBean.setBle_code(ble_mac);
                    bleBean.setSignal(result.getRssi());
                    bleBeanList.add(bleBean);
                    bleCodeAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                startScan();
            } else {
                // A refused enable request stops here, without a scan.
                tv_ble_state.setText(R.string.screens_ble_unavailable);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bluetoothLeScanner != null) {
            try {
                // Wrapped because stopping can throw, for instance if Bluetooth was turned off in
                // the meantime.
                bluetoothLeScanner.stopScan(scanCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
