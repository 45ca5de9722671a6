/*
 * Binding the service starts one filtered low-energy scan, and unbinding or destruction stops it.
 * The scanner field tells whether a scan is running. Each result's address is compared, ignoring
 * case, with the BLE number of each device in a copy of the shared match list. The first match
 * plays the BLE sound and posts the event. lastPosted rate-limits each address on its own.
 */
package com.brabevio.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.brabevio.MyApplication;
import com.brabevio.bean.EventBusBean;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMDevice;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * While bound, scans for checkpoint beacons (VSDIGITAL-CHECK) and posts a BLE scan (EVENT_BUS_BLE,
 * scan type BLE, the MAC as scan code) for each beacon of MyApplication.ormDeviceListForBLEMatch
 * that comes in range; the same beacon again only after a minute.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BLEScanService extends Service {
    /**
     * One minute in milliseconds, compared with SystemClock.elapsedRealtime, which is not moved by
     * changes to the wall clock.
     */
    private static final long REPEAT_INTERVAL = 60 * 1000L;
    private final Binder binder = new Binder();
    /**
     * Maps each matched address to the elapsed time of its last post. Nothing here removes
     * entries, so they outlive a stop and restart of the scan while the service lives.
     */
    private final Map<String, Long> lastPosted = new HashMap<>();
    /**
     * Non-null only while a scan has been started. It keeps startScan from starting twice and lets
     * stopScan do nothing when no scan runs.
     */
    private BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result == null || result.getDevice() == null) {
                return;
            }
            String mac = result.getDevice().getAddress();
            // A copy is iterated, so a change to the shared list during the loop does not disturb
            // it.
            for (ORMDevice ormDevice : new ArrayList<>(MyApplication.ormDeviceListForBLEMatch)) {
                if (mac.equalsIgnoreCase(ormDevice.getDevice_number_ble())) {
                    Long last = lastPosted.get(mac);
                    long now = SystemClock.elapsedRealtime();
                    // If a beacon was posted at 10000 ms and is seen again at 50000 ms, the gap of
                    // 40000 is under the interval and it is ignored without refreshing the time.
                    // Seen at 75000 ms, it is posted and the time is stored.
                    if (last != null && now - last < REPEAT_INTERVAL) {
                        return;
                    }
                    lastPosted.put(mac, now);
                    MyApplication.ble_pool.play(MyApplication.ble_sound_id, 1, 1, 0, 0, 1);
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setX(MyApplication.EVENT_BUS_BLE);
                    eventBusBean.setScan_type(Constant.ScanType.BLE);
                    // The stored device number is posted rather than the scanned address, so its
                    // letter case matches the database.
                    eventBusBean.setScan_code(ormDevice.getDevice_number_ble());
                    EventBus.getDefault().post(eventBusBean);
                    // Only the first matching device is handled for each result, even if the list
                    // holds the same number twice.
                    return;
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.i("BLEScanService", "scan failed " + errorCode);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        startScan();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopScan();
        return false;
    }

    @Override
    public void onDestroy() {
        stopScan();
        super.onDestroy();
    }

    private void startScan() {
        // This check covers devices older than Lollipop. It also skips the start when a scan is
        // already running.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || scanner != null) {
            return;
        }
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // When Bluetooth is off no scan starts, and nothing here tries again later.
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().setDeviceName(Constant.VSDIGITAL_CHECKPOINT).build());
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
        try {
            scanner.startScan(filters, settings, scanCallback);
        } catch (SecurityException e) {
            Log.i("BLEScanService", "no permission to scan");
            // Cleared so that stopScan does not stop a scan that never began, and a later start
            // can try again.
            scanner = null;
        }
    }

    private void stopScan() {
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (RuntimeException e) {
                Log.i("BLEScanService", "stop scan: " + e);
            }
            // Cleared even when stopping threw, so the next start is not blocked.
            scanner = null;
        }
    }
}
