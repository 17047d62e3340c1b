package com.belvodex.im.eventbus.event;

import com.belvodex.im.room.entity.Group;

/**
 * A group's state changed; subscribers showing that group refresh from it.
 */
public class ViewInfoEvent {

    private final Group groupEntity;

    public ViewInfoEvent(Group groupEntity) {
        this.groupEntity = groupEntity;
    }

    public Group getGroupEntity() {
        return groupEntity;
    }
}
