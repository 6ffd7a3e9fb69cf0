/*
 * Wraps the one private preferences file the app uses. It gives typed getters and setters for the
 * token, role, mobile number, push token, feature switches and a place-search history. Every
 * getter reads straight from prefs with a fallback. Every setter writes through the one shared
 * editor and commits at once. The alias methods just forward to these. The search history is
 * stored as a JSON array, newest entry first.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;

import check.TextChecker;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obvanex.carpool.api.data.DisplayedPoiSearchHistory;

import java.util.ArrayList;
import java.util.List;

import common.MainThread;

/**
 * SharedPreference的集中管理
 */
public class PreferenceStore {
    private static final String PREFERENCE_NAME = "carpool_global_sp";

    public static PreferenceStore instance;

    public final SharedPreferences prefs;
    /**
     * One editor is created in the constructor and reused by every setter. Each write ends with
     * commit, which writes to disk synchronously before it returns.
     */
    public final SharedPreferences.Editor editor;
    /** Same object as prefs. */
    public final SharedPreferences sharedPreferences, preferences;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        sharedPreferences = preferences = prefs;
    }

    public String getDeviceName() {
        // A string key that was never written comes back as an empty string.
        return prefs.getString("device_name", "");
    }

    public String getUserToken() {
        return prefs.getString("user_token", "");
    }

    public void setUserToken(String value) {
        editor.putString("user_token", value);
        editor.commit();
    }

    /** Same as getUserToken. */
    public String getToken() {
        return getUserToken();
    }

    /** Same as getUserToken. */
    public String getAccessToken() {
        return getUserToken();
    }

    /** Same as setUserToken. */
    public void setToken(String value) {
        setUserToken(value);
    }

    /** The device name doubles as the device id sent to the server. */
    public String getDeviceId() {
        return getDeviceName();
    }

    public void setUserRole(String value) {
        editor.putString("user_role", value);
        editor.commit();
    }

    public boolean isEscort() {
        // Every switch defaults to true when its key has never been written.
        return prefs.getBoolean("if_escort", true);
    }

    public boolean isDownloadApkInWifi() {
        return prefs.getBoolean("if_download_apk_in_wifi", true);
    }

    public boolean isRecordAudio() {
        return prefs.getBoolean("if_record_audio", true);
    }

    /** Same as isEscort. */
    public boolean isEscortEnabled() {
        return isEscort();
    }

    /** Same as isDownloadApkInWifi. */
    public boolean isWifiAutoDownload() {
        return isDownloadApkInWifi();
    }

    /**
     * An update APK is downloaded only while the auto-download switch (about page) is on.
     */
    public boolean canDownload() {
        return isDownloadApkInWifi();
    }

    public boolean isMobileProtectionEnabled() {
        return prefs.getBoolean("if_mobile_protection", true);
    }

    public boolean isAutoShareTrip() {
        return prefs.getBoolean("if_auto_share_trip", true);
    }

    public String getMobileNumber() {
        return prefs.getString("mobile_number", "");
    }

    public String getUpushDeviceToken() {
        return prefs.getString("upush_device_token", "");
    }

    /** Same as getMobileNumber. */
    public String getMobile() {
        return getMobileNumber();
    }

    /** Same as getUpushDeviceToken. */
    public String getPushToken() {
        return getUpushDeviceToken();
    }

    public List<DisplayedPoiSearchHistory> getPoiSearchHistory() {
        // An unset key gives an empty string, which yields an empty list. Otherwise each element
        // of the stored JSON array becomes one DisplayedPoiSearchHistory.
        String json = prefs.getString("poi_search_history", "");
        List<DisplayedPoiSearchHistory> list = new ArrayList<>();
        if (!TextChecker.isEmpty(json)) {
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(new Gson().fromJson(element, DisplayedPoiSearchHistory.class));
            }
        }
        return list;
    }

    public void addPoiSearchHistory(DisplayedPoiSearchHistory data) {
        List<DisplayedPoiSearchHistory> list = getPoiSearchHistory();

        // At ten entries the last, oldest one is dropped before the new one goes to the front.
        // This keeps the stored list at ten at most: 10 entries, remove one, prepend one, 10
        // again.
        if (list.size() >= 10)
            list.remove(list.size()-1);
        // contains relies on DisplayedPoiSearchHistory equality. A duplicate returns before
        // anything is written, so the trim above is discarded and the stored list stays as it was.
        if (list.contains(data))
            return;

        list.add(0, data);
        editor.putString("poi_search_history", MainThread.serialize(list));
        editor.commit();
    }

    /** Same as getPoiSearchHistory. */
    public List<DisplayedPoiSearchHistory> loadHistories() {
        return getPoiSearchHistory();
    }

    /** Same as addPoiSearchHistory. */
    public void saveHistory(DisplayedPoiSearchHistory data) {
        addPoiSearchHistory(data);
    }
}
