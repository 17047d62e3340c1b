package com.selsatec.android.widget;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

/**
 * The skin colours the app offers; the start screen saves the default one.
 */
public final class SkinUtils {

    /** A skin: its name and primary colour. */
    public static final class Skin {
        private final String name;
        private final int primaryColor;

        public Skin(String name, int primaryColor) {
            this.name = name;
            this.primaryColor = primaryColor;
        }

        public String getName() {
            return name;
        }

        public int getPrimaryColor() {
            return primaryColor;
        }
    }

    public static final List<Skin> skinList = Arrays.asList(
            new Skin("red", Color.parseColor("#E53935")),
            new Skin("orange", Color.parseColor("#FB8C00")),
            new Skin("green", Color.parseColor("#43A047")),
            new Skin("purple", Color.parseColor("#8E24AA")),
            new Skin("blue", Color.parseColor("#1E88E5")));

    private SkinUtils() {
    }
}
