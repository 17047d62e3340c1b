package androidx.room;

import com.belvodex.im.logic.group.GroupInfoActivity;

/**
 * App runnable posted after a layout pass; kind 1 scrolls the group info page back to its top.
 */
public final class GroupInfoScrollTask implements Runnable {

    private final int kind;
    private final Object target;

    public GroupInfoScrollTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            GroupInfoActivity.scrollToTop((GroupInfoActivity) target);
        }
    }
}
