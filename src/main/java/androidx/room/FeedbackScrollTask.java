package androidx.room;

import com.belvodex.im.logic.more.FeedBackDetailActivity;

/**
 * App runnable posted after the reply input gets focus; kind 2 scrolls the feedback conversation
 * to its last message so it stays visible above the keyboard.
 */
public final class FeedbackScrollTask implements Runnable {

    private final int kind;
    private final Object target;

    public FeedbackScrollTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 2 && target instanceof FeedBackDetailActivity) {
            ((FeedBackDetailActivity) target).scrollToBottom();
        }
    }
}
