package com.belvodex.im.utils.sortlist;

import android.content.Context;

/**
 * Dictionary of Chinese city names whose characters read differently inside the name, loaded once
 * from the asset cncity.txt (lines of the form "a'b word").
 */
public final class CnCityDict extends AndroidAssetDict {

    private static volatile CnCityDict singleton;

    private CnCityDict(Context context) {
        super(context);
    }

    public static CnCityDict getInstance(Context context) {
        if (singleton == null) {
            synchronized (CnCityDict.class) {
                if (singleton == null) {
                    singleton = new CnCityDict(context);
                }
            }
        }
        return singleton;
    }

    @Override
    public String assetFileName() {
        return "cncity.txt";
    }
}
