/*
 * Keeps the banner ad settings used by every banner class: each network's key and the order in
 * which networks are tried. init builds defaults from string resources, then a timer polls a
 * remote URL, and a valid reply replaces the keys and order and is cached. The order string
 * becomes a list ending in "off", and currentAdType and nextAdType walk one index over it, which
 * restarts at 0 whenever the order is reparsed.
 */
package lib.page.core.ad.banner;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lib.page.core.R;
import lib.page.core.api.ClassListUrl;
import lib.page.core.app.BaseApplication;
import lib.page.core.cache.CacheDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 배너 광고에 대한 설정을 지원
 */
public class AdConfig {

    private static AdConfig instance;

    /**
     * Set from the application context, so it outlives any activity; used for resources and the
     * cache.
     */
    private static Context context;

    /**
     * 원격지에서 받은 설정 정보
     */
    private JSONObject serverConfig;

    /**
     * 원격지에서 받은 키셋 정보
     */
    private JSONObject keysetConfig;

    /**
     * Local defaults: rootConfig has the "ad", "keyset" and "house" fields a server reply carries,
     * and keysetJson is its keyset object.
     */
    private JSONObject rootConfig;
    private JSONObject keysetJson;

    private final String adOrderKey = "ad";
    private final String keysetKey = "keyset";
    private final String houseKey = "house";

    /**
     * Network names in rotation order; orderIndex points into this list.
     */
    private List<String> bannerOrder = new ArrayList<>();
    private int orderIndex = 0;

    private Timer timer;

    private AdConfig() {
        context = BaseApplication.getAppContext();
        timer = new Timer();
    }

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * Defaults are built first so getKeyValue and currentAdType work before any reply arrives.
     */
    public void init(final String url) {
        buildDefaultConfig();

        schedulePolling(url);
    }

    /**
     * Once a server keyset is applied it is used alone, so a type missing there gives "" even if a
     * local key exists. A missing type throws JSONException, which is printed, and any other
     * throwable is swallowed; both return the empty string.
     */
    public String getKeyValue(String type) {
        try {
            try {
                if (keysetConfig != null) {
                    return keysetConfig.getString(type).trim();
                } else {
                    return keysetJson.getString(type).trim();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    private void buildDefaultConfig() {
        try {
            // 로컬 설정값
            JSONObject keySet = new JSONObject();
            keySet.put("admob", context.getResources().getString(R.string.admob_banner_key));
            keySet.put("inmobi", context.getResources().getString(R.string.inmobi_banner_key));
            keySet.put("facebook", context.getResources().getString(R.string.facebook_banner_key));
            keySet.put("man", context.getResources().getString(R.string.ad_key_man));
            keySet.put("tad", context.getResources().getString(R.string.ad_key_tad));

            keysetJson = keySet;

            // 로컬 전체 설정값
            if (keysetJson != null) {
                JSONObject rootJson = new JSONObject();
                rootJson.put(adOrderKey, context.getString(R.string.ad_order));
                rootJson.put(keysetKey, keysetJson);
                rootJson.put(houseKey, "0");
                rootConfig = rootJson;
            }

            parseOrder(rootConfig);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void schedulePolling(final String url) {
        TimerTask task = new TimerTask() {
            public void run() {
                // Each tick starts a fresh thread for the request; the Timer thread only launches
                // it.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        AndroidNetworking.get(new ClassListUrl(url).buildUrl())
                                .build().getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (isValid(response)) {
                                    applyConfig(response);

                                    // Runs after applyConfig and stores whatever serverConfig
                                    // holds at that point.
                                    CacheDatabase.getInstance(context)
                                            .putJson("core://application/appinfo", serverConfig);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                anError.printStackTrace();
                            }
                        });
                    }
                });
                thread.start();
            }
        };
        // First poll after 300 ms, then every 30 * 60 * 1000 = 1,800,000 ms, which is thirty
        // minutes.
        timer.schedule(task, 300, 30 * 60 * 1000);
    }

    private void applyConfig(JSONObject serverConfig) {
        try {
            // serverConfig is set before the keyset is read, so a reply whose "keyset" is not an
            // object is still stored and cached while the keys and order stay as they were.
            this.serverConfig = serverConfig;
            this.keysetConfig = this.serverConfig.getJSONObject(keysetKey);

            parseOrder(this.serverConfig);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isValid(JSONObject json) {
        if (json != null) {
            // optString gives "" for a missing field and the JSON text for an object, so this
            // checks only that both fields are present and non-empty.
            String adOrder = json.optString(adOrderKey);
            String keyset = json.optString(keysetKey);
            if (adOrder != null && adOrder.length() > 0
                    && keyset != null && keyset.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the rotation: "admob,facebook" gives [admob, facebook, off]. Entries are not trimmed,
     * so " facebook" matches no controller case. Every reparse restarts at index 0.
     */
    private void parseOrder(JSONObject json) {
        bannerOrder.clear();
        try {
            String[] orders = json.getString(adOrderKey).split(",");
            for (String order : orders) {
                bannerOrder.add(order);
            }
            bannerOrder.add("off");
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Reset in finally so the index starts over for the new list even when reading the
            // order throws.
            orderIndex = 0;
        }
    }

    public String currentAdType() {
        return bannerOrder.get(orderIndex);
    }

    public void nextAdType() {
        // Wraps after the last entry: with [admob, facebook, off], index 2 returns to 0.
        if (orderIndex + 1 >= bannerOrder.size()) {
            orderIndex = 0;
        } else {
            orderIndex++;
        }
    }

    /**
     * Includes the trailing "off", so the controller's retry limit counts it.
     */
    public int orderCount() {
        return bannerOrder.size();
    }
}
