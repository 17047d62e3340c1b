package com.belvodex.im.logic;

import com.belvodex.im.room.entity.ChatSession;

import java.util.Comparator;

class SessionTimeComparator implements Comparator<ChatSession> {

    final InstantMessageActivity activity;

    public SessionTimeComparator(InstantMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(ChatSession a, ChatSession b) {

        if (a == null && b == null) {
            return 0;
        }

        // Nulls sort after every non-null session, so a null in the list never reaches getTime.
        if (a == null) {
            // If 'a' is null, then it is ordered after 'b'.
            // Falling through would cause an NPE.
            return 1;
        } else if (b == null) {
            // If 'b' is null, then it is ordered after 'a'.
            // Falling through would cause an NPE.
            return -1;
        }

        // Newest first: the natural order of getTime is reversed, so larger times come earlier.
        return a.getTime().compareTo(b.getTime()) * -1;
    }
}
