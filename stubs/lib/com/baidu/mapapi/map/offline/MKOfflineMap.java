// Stand-in for the Baidu Map SDK's MKOfflineMap: cities from cities.json, downloads (five seconds each, no data) recorded in files dir.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
    private static final String RECORDS = "baidu_offline_map.json";
    private static final int DOWNLOADING = 1, PAUSED = 3, FINISHED = 4;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ArrayList<MKOLSearchRecord> cities = new ArrayList<>();
    private final Map<Integer, MKOLSearchRecord> cityById = new HashMap<>();
    private final Map<Integer, LatLng> centreById = new HashMap<>();
    /** city id -> {status, ratio}, in the order the app started them */
    private final Map<Integer, int[]> records = new LinkedHashMap<>();
    private final Map<Integer, Runnable> running = new HashMap<>();
    private MKOfflineMapListener listener;

    /**
     * The city list comes from a cities.json bundled beside this class rather than the SDK's own
     * data, and saved records come from the app's files directory.
     */
    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        try {
            JSONArray list = new JSONObject(read(MKOfflineMap.class.getResourceAsStream("cities.json")))
                    .getJSONArray("cities");
            for (int i = 0; i < list.length(); i++) {
                cities.add(city(list.getJSONObject(i)));
            }
            File file = recordsFile();
            if (file.exists()) {
                JSONArray saved = new JSONArray(read(new FileInputStream(file)));
                for (int i = 0; i < saved.length(); i++) {
                    JSONObject r = saved.getJSONObject(i);
                    int status = r.getInt("status") == DOWNLOADING ? PAUSED : r.getInt("status");
                    records.put(r.getInt("cityID"), new int[]{status, r.getInt("ratio")});
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void destroy() {
        listener = null;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return cities;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        ArrayList<MKOLUpdateElement> all = new ArrayList<>();
        for (Integer id : records.keySet()) {
            all.add(getUpdateInfo(id));
        }
        return all;
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        int[] r = records.get(cityID);
        if (r == null) {
            return null;
        }
        MKOLUpdateElement e = new MKOLUpdateElement();
        e.cityID = cityID;
        e.cityName = cityById.get(cityID).cityName;
        e.geoPt = centreById.get(cityID);
        e.status = r[0];
        e.ratio = r[1];
        return e;
    }

    /**
     * No map data is fetched: after five seconds the city simply becomes finished, with one
     * listener call at the end instead of the SDK's progress reports as the ratio grows.
     */
    public boolean start(final int cityID) {
        int[] r = records.get(cityID);
        if (!cityById.containsKey(cityID) || cityById.get(cityID).cityType == 1
                || (r != null && (r[0] == FINISHED || r[0] == DOWNLOADING))) {
            return false;
        }
        records.put(cityID, new int[]{DOWNLOADING, r == null ? 0 : r[1]});
        save();
        Runnable done = new Runnable() {
            @Override
            public void run() {
                running.remove(cityID);
                records.put(cityID, new int[]{FINISHED, 100});
                save();
                if (listener != null) {
                    listener.onGetOfflineMapState(0, cityID);
                }
            }
        };
        running.put(cityID, done);
        main.postDelayed(done, 5000);
        return true;
    }

    public boolean pause(int cityID) {
        int[] r = records.get(cityID);
        if (r == null || r[0] != DOWNLOADING) {
            return false;
        }
        main.removeCallbacks(running.remove(cityID));
        r[0] = PAUSED;
        save();
        return true;
    }

    /** No newer map data than a finished download ever exists here. */
    public boolean update(int cityID) {
        return false;
    }

    /**
     * Only the record goes, since this stub stores no map files to delete.
     */
    public boolean remove(int cityID) {
        Runnable r = running.remove(cityID);
        if (r != null) {
            main.removeCallbacks(r);
        }
        if (records.remove(cityID) == null) {
            return false;
        }
        save();
        return true;
    }

    private MKOLSearchRecord city(JSONObject o) throws Exception {
        MKOLSearchRecord c = new MKOLSearchRecord();
        c.cityID = o.getInt("cityID");
        c.cityName = o.getString("cityName");
        c.cityType = o.getInt("cityType");
        c.dataSize = o.optLong("dataSize");
        JSONArray children = o.optJSONArray("childCities");
        if (children != null) {
            c.childCities = new ArrayList<>();
            for (int i = 0; i < children.length(); i++) {
                c.childCities.add(city(children.getJSONObject(i)));
            }
        }
        cityById.put(c.cityID, c);
        centreById.put(c.cityID, new LatLng(o.getDouble("lat"), o.getDouble("lng")));
        return c;
    }

    private File recordsFile() {
        return new File(BMapManager.getContext().getFilesDir(), RECORDS);
    }

    private void save() {
        try {
            JSONArray all = new JSONArray();
            for (Map.Entry<Integer, int[]> e : records.entrySet()) {
                all.put(new JSONObject().put("cityID", e.getKey()).put("status", e.getValue()[0])
                        .put("ratio", e.getValue()[1]));
            }
            FileOutputStream out = new FileOutputStream(recordsFile());
            try {
                out.write(all.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            android.util.Log.w("MKOfflineMap", "records not saved", e);
        }
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
