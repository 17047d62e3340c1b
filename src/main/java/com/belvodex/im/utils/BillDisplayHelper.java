/*
 * Chooses a bill heading: the trimmed title if it is non-empty, otherwise the trimmed note,
 * otherwise a localized default string chosen by the numeric business type.
 */
package com.belvodex.im.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belvodex.im.R;

/**
 * 账单标题展示：未提供标题/备注时按业务类型兜底。
 */
public final class BillDisplayHelper {

    private BillDisplayHelper() {
    }

    private static String defaultTitleForType(Context context, int type) {
        int res;
        // Only the eight listed type codes have their own default string; any other value, such as
        // 21, falls to bill_default_title_other.
        switch (type) {
            case 10:
                res = R.string.bill_default_title_10;
                break;
            case 11:
                res = R.string.bill_default_title_11;
                break;
            case 20:
                res = R.string.bill_default_title_20;
                break;
            case 22:
                res = R.string.bill_default_title_22;
                break;
            case 23:
                res = R.string.bill_default_title_23;
                break;
            case 24:
                res = R.string.bill_default_title_24;
                break;
            case 25:
                res = R.string.bill_default_title_25;
                break;
            case 26:
                res = R.string.bill_default_title_26;
                break;
            default:
                res = R.string.bill_default_title_other;
                break;
        }
        // The string is resolved in the given context's current locale.
        return context.getString(res);
    }

    /**
     * 优先 title，其次 note，最后按 type 返回当前语言下的默认句。
     */
    public static String resolveBillTitle(Context context, String title,
            String note, int type) {
        // Title wins over note; the type-based default is used only when both are null or empty.
        if (!TextUtils.isEmpty(title)) {
            return title.trim();
        }
        if (!TextUtils.isEmpty(note)) {
            return note.trim();
        }
        return defaultTitleForType(context, type);
    }
}
