// Stand-in for LFilePicker (com.leon.lfilepickerlibrary), in the form of the customized build the app
// uses: the language of the picker's texts.
package com.leon.lfilepickerlibrary.lang;

public class FileSelectionConfig {

    /** Chinese texts; any other value gives English ones. */
    public static final int LANGUAGE_CHINESE = 0;

    private static final FileSelectionConfig INSTANCE = new FileSelectionConfig();

    private int mLanguage = 2;

    public static FileSelectionConfig getInstance() {
        return INSTANCE;
    }

    public FileSelectionConfig setLanguage(int language) {
        mLanguage = language;
        return this;
    }

    public int getLanguage() {
        return mLanguage;
    }
}
