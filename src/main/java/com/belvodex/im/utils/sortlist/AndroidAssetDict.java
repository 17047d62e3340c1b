/*
 * Builds a word-to-pinyin map from a UTF-8 asset file, read once from the constructor, and serves
 * it through mapping(). Each line holds a pinyin part and a word separated by whitespace, and the
 * pinyin part is split on apostrophes, so "chong'qing 重庆" maps 重庆 to [chong, qing].
 */
package com.belvodex.im.utils.sortlist;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public abstract class AndroidAssetDict extends PinyinMapDict {

    final Context mContext;
    final Map<String, String[]> mDict;

    public AndroidAssetDict(Context context) {
        this.mContext = context.getApplicationContext();
        mDict = new HashMap<>();
        // init() runs inside this constructor, so a subclass's assetFileName() is called before
        // that subclass's own fields are set.
        init();
    }

    private void init() {

        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(assetFileName()), "utf-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String[] parts = line.split("\\s+");
                // Lines without exactly two parts are skipped, and a repeated word keeps the last
                // line's syllables.
                if (parts != null && parts.length == 2) {
                    String[] pinyins = parts[0].split("'");
                    mDict.put(parts[1], pinyins);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public abstract String assetFileName();

    @Override
    public Map<String, String[]> mapping() {
        return mDict;
    }
}
