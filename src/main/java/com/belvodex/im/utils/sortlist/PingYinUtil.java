/*
 * Turns names into pinyin strings used as sort keys. getPingYin spells every character,
 * getFirstLetter looks only at the first one and uses a second pinyin library, and
 * getLowercasePinyin keeps non-Chinese text as it is. Characters with no spelling become "#",
 * which SortHelper and BaseComparator place last.
 */
package com.belvodex.im.utils.sortlist;

import android.text.TextUtils;


import com.github.promeg.pinyinhelper.Pinyin;
import com.jalletia.devring.other.RingLog;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class PingYinUtil {

    /**
     * Used only by getPingYin: uppercase, no tone marks, set once in the static block.
     */
    private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    static {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static String getPingYin(String src) {
        if (TextUtils.isEmpty(src)) {
            return "#";
        }

        // Whitespace-only input trims to nothing and returns an empty string, not "#". For
        // example, "Li Lei" gives "LI#LEI", because the inner space becomes "#".
        char[] srcArray = src.trim().toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        try {
            for(char characterACSIILegal : srcArray) {
                if (isChineseCharacter(characterACSIILegal)) {
                    String[] ret = PinyinHelper.toHanyuPinyinStringArray(characterACSIILegal, format);
                    if (ret == null || ret.length == 0) {
                        stringBuilder.append("#");
                    } else {
                        // A character with several readings takes its first listed one.
                        stringBuilder.append(ret[0]);
                    }
                } else if (Character.isLetter(characterACSIILegal)) {
                    stringBuilder.append(Character.toUpperCase(characterACSIILegal));
                } else {
                    stringBuilder.append("#");
                }
            }
        } catch (Exception e) {
            // On any exception the characters spelled so far are returned, so the result can be
            // shorter than the input.
            e.getMessage();
            RingLog.i("获取拼音失败：" + src + "--" + e.getMessage());
        }

        return stringBuilder.toString();
    }

    public static String getFirstLetter(String src) {
        StringBuilder dst = new StringBuilder();
        if (TextUtils.isEmpty(src)) {
            return dst.append("#").toString();
        }
        try {
            // Only the first character counts, and it is not trimmed, so a leading space yields
            // "#".
            char ch = src.charAt(0);
            if (Pinyin.isChinese(ch)) {
                final String word = Pinyin.toPinyin(ch);
                if (TextUtils.isEmpty(word)) {
                    dst.append("#");
                } else {
                    char[] chars = word.toCharArray();
                    if (chars == null || chars.length == 0) {
                        dst.append("#");
                    } else {
                        dst.append(chars[0]);
                    }
                }
            } else {
                if (Character.isLetter(ch)) {
                    dst.append(Character.toUpperCase(ch));
                } else {
                    dst.append("#");
                }
            }

        } catch (Exception e) {
            e.getMessage();
            RingLog.i("获取拼音失败：" + src + "--" + e.getMessage());
        }

        return dst.toString();
    }

    private static boolean isChineseCharacter(char ch) {
        // Only code points strictly between U+4E00 and U+9FA5 take the pinyin path; anything else
        // is handled as a letter or as "#".
        return '\u4E00' < ch && ch < '\u9fa5';
    }

    /**
     * Whitespace is dropped, and ASCII and characters outside U+4E00..U+9FA5 are copied unchanged.
     * Each Chinese character becomes its first lowercase toneless reading, or "#" if the lookup
     * throws. An empty result returns "#"; for example, "a 张" gives "azhang".
     */
    public static String getLowercasePinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        StringBuilder sb = new StringBuilder();
        String pinyin = "#";
        char[] chars = text.toCharArray();
        for (char aChar : chars) {
            pinyin = "#";
            if ((!Character.isWhitespace(aChar))) {
                if (aChar >= -127 && aChar < 128) {
                    sb.append(aChar);
                } else if (aChar < '\u4e00' || aChar > '\u9fa5') {
                    sb.append(aChar);
                } else {
                    try {
                        pinyin = PinyinHelper.toHanyuPinyinStringArray(aChar, format)[0];
                        sb.append(pinyin);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sb.append(pinyin);
                    }
                }

            }
        }
        String pystr = sb.toString();
        if (!TextUtils.isEmpty(pystr)) {
            pinyin = pystr;
        }
        return pinyin;
    }
}
