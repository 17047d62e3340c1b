/*
 * Routes a click by the action code fixed at construction, casting target to the type that code
 * expects. Action 0 sends the items selected in ChatBottomCollectFragment, actions 1 to 3 forward
 * to handlers in SendMcRedPacketActivity, AppStart and WebViewActivity, and any other code asks
 * VertifiSureActivity to send its agree request.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import com.belvodex.im.logic.sns.VertifiSureActivity;
import android.view.View;
import android.widget.TextView;

import com.belvodex.im.R;
import com.belvodex.im.bean.collection.CollectionEvery;
import com.belvodex.im.logic.chat_friend.RedPacket.SendMcRedPacketActivity;
import com.belvodex.im.logic.launch.AppStart;
import com.belvodex.im.logic.more.WebViewActivity;
import com.jalletia.devring.other.toast.RingToast;

import java.util.ArrayList;
import java.util.Iterator;

public final class TextViewClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public TextViewClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ChatBottomCollectFragment fragment = (ChatBottomCollectFragment) target;
                // The send is gated on the enabled state of emptyText, and an empty selection does
                // nothing.
                if (fragment.binding.emptyText.isEnabled()) {
                    ArrayList<CollectionEvery> selectedItems = fragment.getSelectedItems();
                    if (!selectedItems.isEmpty()) {
                        if (fragment.sendCallBack != null) {
                            // Each selected item goes through its own sendCollect call, in list
                            // order.
                            Iterator<CollectionEvery> it = selectedItems.iterator();
                            while (it.hasNext()) {
                                fragment.sendCallBack.sendCollect(it.next());
                            }
                        } else {
                            // A missing callback is reported once with an error toast, and no item
                            // is sent.
                            RingToast.show(fragment.getString(R.string.collect_failed), RingToast.ERROR);
                        }
                    }
                }
                break;
            case 1:
                SendMcRedPacketActivity.handleBackClick((SendMcRedPacketActivity) target, view);
                break;
            case 2:
                // Here target is the clicked TextView itself, not an activity.
                AppStart.onLinkClicked((TextView) target, view);
                break;
            case 3:
                WebViewActivity.handleClick((WebViewActivity) target, view);
                break;
            default:
                ((VertifiSureActivity) target).sendAgreeRequest();
                break;
        }
    }
}
