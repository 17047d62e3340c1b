/*
 * Holds a single integer flag, whether, behind a plain getter and setter.
 */
package com.belvodex.im.logic.more;

public class EmoPacketAddOrDeleteBean {

    /**
     * whether : 0
     */

    private int whether;


    public int getWhether() {
        return whether;
    }

    public void setWhether(int whether) {
        this.whether = whether;
    }
}
