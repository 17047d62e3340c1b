/*
 * Callback interface reporting two on/off states: delete mode and dragging.
 */
package com.belvodex.im.logic.circlefriend.impl;

public interface DragListener {
    void deleteState(boolean isDelete);

    void dragState(boolean isStart);
}
