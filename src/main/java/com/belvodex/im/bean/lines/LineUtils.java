/*
 * Loads and parses the server-line route JSON, falling back to the bundled route.json asset, and
 * applies a chosen LineItem to the app's global endpoints. setLine checks the API URL, upload URL,
 * IM address and IM port separately. Accepted values go into static config (ServerConfig, ApiUrls,
 * IMConfigEntity and the DevRing base URL) and are handed to MMKV under app_release_base_* keys.
 * setLine then calls resetUrl, which rebuilds every derived ApiUrls string from the current hosts.
 * reStartApp relaunches from AppStart after a delay and ends the process.
 */
package com.belvodex.im.bean.lines;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.belvodex.im.MyApplication;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.logic.launch.AppStart;
import com.belvodex.im.logic.ws.LiveWsManager;
import com.belvodex.im.utils.AssetsUtil;
import com.belvodex.im.utils.HttpSecurityUtils;
import com.jalletia.devring.DevRing;
import com.tencent.mmkv.MMKV;

import net.ralvolio.mobileimsdk.android.conf.IMConfigEntity;

public class LineUtils {
    private static final String TAG = "LineUtils";
    private static final String ROUTE_PATH = "route.json";

    /**
     * Reads route.json from the app assets; any exception is printed and null returned, and
     * parseLineResult treats null as no data.
     */
    public static String getDefaultRouteJsonStr(){
        try{
            return AssetsUtil.getJsonFromAsset(ROUTE_PATH, MyApplication.getInstance());
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null instead of throwing for null, empty or whitespace-only input, and for text not
     * starting with '{' or '['. For example, a body beginning with '<' is logged with at most its
     * first 64 characters. It also returns null when fastjson fails.
     */
    @Nullable
    public static LineResult parseLineResult(@Nullable String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        String normalized = jsonStr.trim();
        if (normalized.isEmpty()) {
            return null;
        }
        char first = normalized.charAt(0);
        if (first != '{' && first != '[') {
            Log.w(TAG, "Invalid line json, response starts with: "
                    + (normalized.length() > 64 ? normalized.substring(0, 64) : normalized));
            return null;
        }
        try {
            return JSON.parseObject(normalized, LineResult.class);
        } catch (Exception e) {
            Log.w(TAG, "Failed to parse line json", e);
            return null;
        }
    }

    /**
     * Tries the given text first and falls back to the bundled route.json; the result is still
     * null if both fail to parse.
     */
    @Nullable
    public static LineResult parseLineResultOrDefault(@Nullable String jsonStr) {
        LineResult result = parseLineResult(jsonStr);
        if (result != null) {
            return result;
        }
        return parseLineResult(getDefaultRouteJsonStr());
    }

    /**
     * Relaunches AppStart in a fresh task after 1000 ms and then ends the current process. new
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one, such as the main thread.
     */
    public static void reStartApp(Activity activity){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 重新启动应用
                Intent intent = new Intent(activity, AppStart.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                // 杀死当前app的进程，通过0，1来管理进程的(0为正常退出，1为非正常退出)
                System.exit(0);
            }
        },1000);
    }

    public static void setLineVersion(LineItem item){
    }

    public static void setLineRouter(LineItem item){
    }

    /**
     * Applies each of the four endpoints on its own: an empty or rejected field leaves the
     * previous global value in place while the others still apply. resetUrl runs at the end for
     * any non-null item.
     */
    public static void setLine(LineItem item){
        if (item==null) return;
        if (!TextUtils.isEmpty(item.getApiUrl())) {
            if (!HttpSecurityUtils.isSecureEndpoint(item.getApiUrl())) {
                Log.w(TAG, "reject insecure apiUrl: " + item.getApiUrl());
            } else {
                // apiRoot is apiHost plus a trailing slash, so an apiUrl h gives h + "/", and the
                // DevRing HTTP client is pointed at that root.
                ServerConfig.apiHost = item.getApiUrl();
                ApiUrls.apiRoot = ServerConfig.apiHost + "/";
                DevRing.configureHttp().setBaseUrl(ApiUrls.apiRoot);
                AppConfigManager.getInstance();
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.i("app_release_base_url", item.getApiUrl());
                mmkv.r();
            }
        }
        if (!TextUtils.isEmpty(item.getUploadUrl())) {
            // The upload URL is rewritten by preferHttpsEndpoint before the security check, so the
            // checked value, not the raw input, becomes fileHost.
            String uploadUrl = HttpSecurityUtils.preferHttpsEndpoint(item.getUploadUrl());
            if (!HttpSecurityUtils.isSecureEndpoint(uploadUrl)) {
                Log.w(TAG, "reject insecure uploadUrl: " + item.getUploadUrl());
            } else {
                ServerConfig.fileHost = uploadUrl;
                AppConfigManager.getInstance();
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.i("app_release_base_upload_url", HttpSecurityUtils.preferHttpsEndpoint(uploadUrl));
                mmkv.r();
            }
        }
        if (!TextUtils.isEmpty(item.getImAddr())) {
            String imAddr = item.getImAddr().trim();
            // An address without "://" skips the security check and goes straight to
            // normalizeWsUrl; only addresses with a scheme must pass isSecureEndpoint.
            boolean hasWsProtocol = imAddr.contains("://");
            if (hasWsProtocol && !HttpSecurityUtils.isSecureEndpoint(imAddr)) {
                Log.w(TAG, "reject insecure imAddr: " + imAddr);
            } else {
                String wsUrl = LiveWsManager.normalizeWsUrl(imAddr);
                IMConfigEntity.serverHost = wsUrl;
                AppConfigManager.getInstance();
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.i("app_release_base_im_url", wsUrl);
                mmkv.r();
            }
        }
        // A non-numeric port is logged and skipped, and resetUrl still runs.
        if (!TextUtils.isEmpty(item.getImPort())) {
            try {
                // throws on a non-numeric port
                Integer.parseInt(item.getImPort());
                AppConfigManager.getInstance();
                MMKV mmkv = MMKV.defaultMMKV();
                // The original string is handed on, not the parsed int.
                mmkv.i("app_release_base_im_port", item.getImPort());
                mmkv.r();
            } catch (NumberFormatException e) {
                Log.w(TAG, "reject non-numeric imPort: " + item.getImPort());
            }
        }
        resetUrl();
    }

    /**
     * Recomputes apiRoot from apiHost, so it matches even when apiUrl was rejected. Also run at
     * start by MyApplication.initDevring().
     */
    public static void resetUrl(){
        String oldApiRoot = ApiUrls.apiRoot;
        ApiUrls.apiRoot = ServerConfig.apiHost + "/";
        // Each API URL below is apiRoot plus a relative path, so each relies on the trailing slash
        // added to apiRoot.
        ApiUrls.qrCodeUrl = ApiUrls.apiRoot + "api/general/getQRcode";
        ApiUrls.userUrl = ApiUrls.apiRoot + "user/";
        ApiUrls.groupUrl = ApiUrls.apiRoot + "group/";
        ApiUrls.worldPhoneCodeUrl = ApiUrls.apiRoot + "api/general/getWorldPhoneCode";




        String env = ApiUrls.uploadType;
        String type = ApiUrls.uploadFolder;
        // With uploadType e and uploadFolder t this yields "/api/files/fileUpload/e/t"; that
        // leading slash is joined to fileHost with no separator added.
        ApiUrls.fileUploadPath = "/api/files/fileUpload/" + env + "/" + type;
        ApiUrls.fileUploadUrl = ServerConfig.fileHost + ApiUrls.fileUploadPath;
        ApiUrls.saveUploadPath = "/api/files/saveUpload/" + env + "/" + type;



        // Built from the same fileHost as fileUploadUrl, so both follow any upload host accepted
        // by setLine.
        ApiUrls.saveUploadUrl = ServerConfig.fileHost + ApiUrls.saveUploadPath;

    }

}
