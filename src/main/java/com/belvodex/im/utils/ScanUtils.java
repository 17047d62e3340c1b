/*
 * Routes a scanned QR string to one of three places: in-app handling for user, group and login
 * codes, a web page for URL-like text, or a text screen for anything else. handleScanResult checks
 * and trims the input, then calls tryHandleAppRule, which reads type, id, uuid and inviteId
 * through AppUtils.getValueByName and, for strings containing "getQRcode", falls back to
 * PATH_TYPE_PATTERN. shouldKeepScanActivity repeats the same type extraction without side effects,
 * so a caller can decide whether the scan screen stays open. All members are static and share only
 * the compiled pattern.
 */
package com.belvodex.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.belvodex.im.R;
import com.belvodex.im.logic.alarm.QrloginActivity;
import com.belvodex.im.logic.alarm.ScanTextActivity;
import com.belvodex.im.logic.more.PayWebViewActivity;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.network.http.async.QueryGroupUtil;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫码结果处理：优先走 App 自有规则，再归类为「可打开的 URL」或「纯文本」。
 */
public class ScanUtils {

	private static final String TAG = "ScanUtils";

	/**
	 * Group 1 is the path segment just before "/user" or "/group" (used as the id) and group 2 is
	 * the type; the type must be followed by a slash, query, fragment or the end. Example:
	 * ".../getQRcode/abc123/group?x=1" gives "abc123" and "group".
	 */
	private static final Pattern PATH_TYPE_PATTERN = Pattern.compile(
			"/([^/?#]+)/(user|group)(?:/|\\?|#|$)");

	private ScanUtils() {
	}

	/**
	 * 处理扫码结果：优先走 App 业务规则（加好友/群/登录等），再支持 URL 或纯文本展示。
	 *
	 * @return true 表示已处理，false 表示未处理（调用方可自行处理）
	 */
	public static boolean handleScanResult(Activity activity, String scanResult) {
		// A finishing activity should not start new screens, so the result is handed back to the
		// caller unhandled.
		if (activity == null || activity.isFinishing()) {
			return false;
		}
		if (TextUtils.isEmpty(scanResult)) {
			return false;
		}
		// Trim and check again, so whitespace-only input also returns false.
		final String content = scanResult.trim();
		if (TextUtils.isEmpty(content)) {
			return false;
		}

		RingLog.i(TAG , "scan result: " + content);

		// 1. 优先处理 App 自有规则
		if (tryHandleAppRule(activity, content)) {
			return true;
		}

		// 2. 支持 URL：直接打开
		if (isWebUrl(content)) {
			// Reached only when no app rule consumed the string; a group code with no id also
			// falls through to here or to the text screen.
			PayWebViewActivity.mStartActivity((Context) activity, normalizeUrl(content));
			return true;
		}

		// 3. 其他纯文本：跳转到 ScanTextActivity 展示
		ScanTextActivity.start(activity, content);
		// Once the input passes the checks the result is always true, because plain text is never
		// left to the caller.
		return true;
	}

	/** 是否为 URL */
	private static boolean isWebUrl(String s) {
		if (TextUtils.isEmpty(s)) {
			return false;
		}
		final String trimmed = s.trim();
		final String lower = trimmed.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("www.")) {
			return true;
		}
		if (URLUtil.isNetworkUrl(trimmed)) {
			return true;
		}
		// 兜底：字符串中包含 http/https 链接
		return Pattern.compile("(?i)https?://[^\\s]+").matcher(trimmed).find();
	}

	/** 规范化 URL（必要时补 https://） */
	private static String normalizeUrl(String s) {
		final String trimmed = s.trim();
		final Pattern p = Pattern.compile("(?i)https?://[^\\s]+");
		final Matcher m = p.matcher(trimmed);
		if (m.find()) {
			return m.group();
		}
		final String lower = trimmed.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			return trimmed;
		}
		return "https://" + trimmed;
	}

	/**
	 * 判断扫码内容是否为用户或群二维码（此时需保留 ScanActivity）。
	 */
	public static boolean shouldKeepScanActivity(String scanResult) {
		if (TextUtils.isEmpty(scanResult)) {
			return false;
		}
		String content = scanResult.trim();
		String type = AppUtils.getValueByName(content, "type");
		String id = AppUtils.getValueByName(content, "id");
		// Only type is filled from the path here; id matters only for deciding whether the
		// fallback runs.
		if ((TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) && content.contains("getQRcode")) {
			Matcher m = PATH_TYPE_PATTERN.matcher(content);
			if (m.find()) {
				if (TextUtils.isEmpty(type)) {
					type = m.group(2);
				}
			}
		}
		return "user".equalsIgnoreCase(type) || "group".equalsIgnoreCase(type);
	}

	/**
	 * 尝试处理 App 自有规则。
	 */
	private static boolean tryHandleAppRule(Activity activity, String scanResult) {
		// Each value may be null or empty when its query parameter is absent.
		String type = AppUtils.getValueByName(scanResult, "type");
		String id = AppUtils.getValueByName(scanResult, "id");
		String uuid = AppUtils.getValueByName(scanResult, "uuid");
		String inviteId = AppUtils.getValueByName(scanResult, "inviteId");
		// The path fallback fills only values the query did not supply, and only for strings
		// containing "getQRcode".
		if ((TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) && scanResult.contains("getQRcode")) {
			Matcher m = PATH_TYPE_PATTERN.matcher(scanResult);
			if (m.find()) {
				if (TextUtils.isEmpty(id)) {
					id = m.group(1);
				}
				if (TextUtils.isEmpty(type)) {
					type = m.group(2);
				}
				if (TextUtils.isEmpty(inviteId) && "group".equalsIgnoreCase(type)) {
					// inviteId is the text after "/group/" up to the first '?', else '#', else
					// '/'. Example: ".../abc/group/inv9?x=1" gives "inv9", but "group/inv9/x?y"
					// gives "inv9/x" because '?' is searched first; 7 is the length of "/group/".
					int idx = scanResult.indexOf("/group/");
					if (idx >= 0) {
						String rest = scanResult.substring(idx + 7);
						int end = rest.indexOf('?');
						if (end < 0) {
							end = rest.indexOf('#');
						}
						if (end < 0) {
							end = rest.indexOf('/');
						}
						inviteId = end >= 0 ? rest.substring(0, end) : rest;
					}
				}
			}
		}
		RingLog.i(TAG, "parsed type=" + type + ", id=" + id + ", inviteId=" + inviteId);

		if ("user".equalsIgnoreCase(type)) {
			if (TextUtils.isEmpty(id)) {
				// A user code without an id is still consumed (a toast is shown), so it is not
				// opened as a URL or as text.
				RingToast.show(activity.getString(R.string.qrcode_parse_uid_empty));
				return true;
			}
			QueryFriendAsyc queryFriendAsyc = new QueryFriendAsyc(activity);
			queryFriendAsyc.searchFriend(id, "qrcode", true);
			return true;
		}
		if ("qrcodelogin".equalsIgnoreCase(type)) {
			Intent intent = new Intent(activity, QrloginActivity.class);
			// The login screen starts even when uuid is null or empty.
			intent.putExtra("uuid", uuid);
			activity.startActivity(intent);
			return true;
		}
		if ("group".equalsIgnoreCase(type)) {
			if (TextUtils.isEmpty(id)) {
				// Returning false lets handleScanResult treat the string as a URL or as plain
				// text.
				return false;
			}
			QueryGroupUtil.getNetGroupInfo(activity, id, inviteId);
			return true;
		}

		return false;
	}
}
