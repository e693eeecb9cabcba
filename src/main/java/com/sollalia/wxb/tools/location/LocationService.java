package com.sollalia.wxb.tools.location;

import android.content.Context;

import com.sollalia.wxb.tools.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Province, city and district names, read from assets/province_data.json: an array of provinces
 * {"name", "city": [{"name", "area": [district names]}]}.
 */
public class LocationService {

    private static final String TAG = "LocationService";
    private static final String DATA_FILE = "province_data.json";

    private final Context context;

    /**
     * Every province in file order.
     */
    public String[] mProvinceDatas = new String[0];
    /**
     * The cities of each province, by province name.
     */
    public Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * The districts of each city, by city name.
     */
    public Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

    public LocationService(Context context) {
        this.context = context;
    }

    /**
     * Reads the data file into the three fields. A file that cannot be read leaves them empty.
     */
    public void initProvinceDatas() {
        try {
            JSONArray provinces = new JSONArray(readAsset());
            mProvinceDatas = new String[provinces.length()];
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                mProvinceDatas[i] = province.getString("name");
                JSONArray cities = province.getJSONArray("city");
                String[] cityNames = new String[cities.length()];
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    cityNames[j] = city.getString("name");
                    JSONArray areas = city.getJSONArray("area");
                    String[] areaNames = new String[areas.length()];
                    for (int k = 0; k < areas.length(); k++) {
                        areaNames[k] = areas.getString(k);
                    }
                    mDistrictDatasMap.put(cityNames[j], areaNames);
                }
                mCitisDatasMap.put(mProvinceDatas[i], cityNames);
            }
        } catch (IOException | JSONException e) {
            LogUtils.e(TAG, "cannot read " + DATA_FILE + ": " + e.getMessage());
        }
    }

    private String readAsset() throws IOException {
        try (InputStream in = context.getAssets().open(DATA_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }
}
