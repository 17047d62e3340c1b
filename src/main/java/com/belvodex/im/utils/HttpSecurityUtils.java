package com.belvodex.im.utils;

import android.text.TextUtils;

import com.belvodex.im.configure.ServerConfig;

import okhttp3.HttpUrl;

/**
 * Decides which server addresses the app accepts and which hosts may receive its tokens.
 */
public final class HttpSecurityUtils {

    private HttpSecurityUtils() {
    }

    /**
     * An endpoint is accepted when it uses an encrypted scheme (https, wss), or plain http/ws to
     * the local machine (a development or test server on loopback).
     */
    public static boolean isSecureEndpoint(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String value = url.trim();
        int sep = value.indexOf("://");
        if (sep <= 0) {
            return false;
        }
        String scheme = value.substring(0, sep).toLowerCase();
        if ("https".equals(scheme) || "wss".equals(scheme)) {
            return true;
        }
        if ("http".equals(scheme) || "ws".equals(scheme)) {
            return isLoopback(hostOf(value));
        }
        return false;
    }

    /**
     * Rewrites an http:// address to https://, except for loopback hosts, which keep plain http.
     * Other values come back unchanged.
     */
    public static String preferHttpsEndpoint(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String value = url.trim();
        if (value.regionMatches(true, 0, "http://", 0, 7) && !isLoopback(hostOf(value))) {
            return "https://" + value.substring(7);
        }
        return value;
    }

    /**
     * True when the request goes to the configured API or file host.
     */
    public static boolean isFirstPartyHost(HttpUrl url) {
        if (url == null) {
            return false;
        }
        String host = url.host();
        return host.equalsIgnoreCase(hostOf(ServerConfig.apiHost))
                || host.equalsIgnoreCase(hostOf(ServerConfig.fileHost));
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String rest = url.contains("://") ? url.substring(url.indexOf("://") + 3) : url;
        int end = rest.length();
        for (char stop : new char[]{'/', '?', '#'}) {
            int i = rest.indexOf(stop);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        String hostPort = rest.substring(0, end);
        if (hostPort.startsWith("[")) {
            int close = hostPort.indexOf(']');
            return close > 0 ? hostPort.substring(1, close) : hostPort;
        }
        int colon = hostPort.lastIndexOf(':');
        return colon >= 0 ? hostPort.substring(0, colon) : hostPort;
    }

    private static boolean isLoopback(String host) {
        return "localhost".equalsIgnoreCase(host) || host.startsWith("127.") || "::1".equals(host);
    }
}
