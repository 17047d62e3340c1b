// Stand-in for IndicatorSeekBar (com.warkiz.widget): where the thumb is while seeking.
package com.warkiz.widget;

public class SeekParams {
    public final IndicatorSeekBar seekBar;
    /** Progress, 0 to 100. */
    public float progressFloat;
    /** Index of the tick the thumb is on (0 without ticks). */
    public int thumbPosition;

    public SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
