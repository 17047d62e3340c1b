/*
 * Wraps one private SharedPreferences file as a lazily created process-wide singleton, with typed
 * get/set pairs, storage of objects as GsonUtil JSON strings, token lookups and the stored
 * language choice that LocalUtil reads. Every write goes through commit, so it finishes on the
 * calling thread before the setter returns. Both getInstance overloads share one instance, so
 * whichever runs first fixes the context used to open the file.
 */
package com.belvodex.im.utils.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belvodex.im.MyApplication;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Language Sp utility
 */
public class LangSPUtil {
    private SharedPreferences sharedPreference;
    public final static String DEVICE_UUID = "deviceuuid";
    public final static String USER_TOKEN = "userToken";


    private static LangSPUtil spu = null;
    public final static String FRISTIN = "firstIn";
    public final static String USER_INFO = "userInfo";
    public final static String USER_IMTOKEN = "userImToken";
    public static final String CURRENT_LANGUAGE = "current_language";


    /**
     * Constructor creates the sp
     *
     * @param context  context
     * @param filename filename
     */
    private LangSPUtil(Context context, String filename) {
        // The file name is the package name followed by the given suffix, which both callers pass
        // as "_preferences".
        sharedPreference = context.getSharedPreferences(context.getPackageName() + filename, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; this overload needs
     * MyApplication's instance to be available.
     */
    synchronized public static LangSPUtil getInstance() {
        if (spu == null) {
            spu = new LangSPUtil(MyApplication.getInstance(), "_preferences");
        }
        return spu;
    }

    /**
     * The context is used only when no instance exists yet; later calls ignore it.
     */
    synchronized public static LangSPUtil getInstance(Context context) {
        if (spu == null) {
            spu = new LangSPUtil(context, "_preferences");
        }
        return spu;
    }


    /**
     * Removes every key in the file, including the tokens and the language choice.
     */
    public void clean() {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.clear();
        // commit blocks until the data is written and returns a success flag, which is discarded
        // here.
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreference.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * As with all SharedPreferences getters, a key stored under another type throws
     * ClassCastException.
     */
    public float getFloat(String key, float defaultValue) {
        return sharedPreference.getFloat(key, defaultValue);

    }

    public void setFloat(String key, float value) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putFloat(key, value);
        editor.commit();
    }


    public int getInt(String key, int defaultValue) {
        return sharedPreference.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public long getLong(String key, long defaultValue) {
        return sharedPreference.getLong(key, defaultValue);
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putLong(key, value);
        editor.commit();
    }


    /**
     * 參考 getString
     * 保存对象
     */
    public void setEntites(@NonNull String key, Object t) {
        // Same storage as setEntity: the object is kept as the string GsonUtil.toJson returns.
        sharedPreference.edit().putString(key, GsonUtil.toJson(t)).commit();
    }

    /**
     * 参考 getString
     * 獲取 對象
     */
    public <T extends List> T getEntites(@NonNull String key, Type type) {
        // A missing key hands the empty string to GsonUtil.fromJson.
        String data = getString(key, "");
        return GsonUtil.fromJson(data, type);
    }

    /**
     * 參考 getString
     * 保存对象
     */
    public void setEntity(@NonNull String key, Object t) {
        sharedPreference.edit().putString(key, GsonUtil.toJson(t)).commit();
    }

    /**
     * 參考 getString
     * 獲取 對象
     */
    public <T> T getEntity(@NonNull String key, Class<T> type, String defaultValue) {
        // defaultValue is a JSON string, parsed in place of stored data when the key is absent.
        String data = getString(key, defaultValue);
        return GsonUtil.fromJson(data, type);
    }

    public <T> T getEntity(@NonNull String key, Class<T> type) {
        String data = getString(key, "");
        return GsonUtil.fromJson(data, type);
    }


    /**
     * Returns an empty string when no token has been saved.
     */
    public String getUserToken() {
        return getString(USER_TOKEN, "");
    }

    public String getImToken() {
        return getString(USER_IMTOKEN, "");
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreference.getBoolean(key, defaultValue);
    }


    /**
     * Codes follow LocalUtil: 0 follows the system, 1 is English and 2 is Chinese. The two
     * literals compared differ, so the else branch runs and an unset value reads as 0.
     */
    public int getSelectLanguage() {
        if(TextUtils.equals("QX75BVX566Y3NH2M4BTX", "brandx")) {
            return LangSPUtil.getInstance().getInt(CURRENT_LANGUAGE, 4);
        }else{
            return LangSPUtil.getInstance().getInt(CURRENT_LANGUAGE, 0);
        }
    }

    public void setSelectLanguage(int selectLanguage) {
        LangSPUtil.getInstance().setInt(CURRENT_LANGUAGE, selectLanguage);
    }
}
