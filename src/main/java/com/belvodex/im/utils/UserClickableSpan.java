/*
 * A ClickableSpan that colours a user name and opens that user's profile when tapped. The static
 * setClickableSpan helpers append the name to a builder and cover exactly the appended range with
 * a new span. onClick opens the own-profile screen for the logged-in user, the friend screen when
 * the roster has the uid, or otherwise starts a server query for that user.
 */
package com.belvodex.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.more.UserInfoActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.room.entity.Friend;

/**
 * 点击文本后的处理，用于点击用户名跳转到用户信息的界面
 */
public class UserClickableSpan extends ClickableSpan {
    private String userId;
    private Context mContext;
    /**
     * -1 means use the primary theme colour; any other value is tried as a colour resource id and
     * then as a literal ARGB colour.
     */
    int color;
    private String nickName;

    public UserClickableSpan(Context mContext, String userId, String nickName) {
        this(-1, mContext, userId, nickName);
    }

    public UserClickableSpan(int color, Context mContext, String userId, String nickName) {
        this.color = -1;
        if (color != -1) {
            this.color = color;
        }
        this.mContext = mContext;
        this.userId = userId;
        this.nickName = nickName;
    }

    public static void setClickableSpan(Context mContext, SpannableStringBuilder ssb, String userName, String userId) {
        ssb.append(userName);
        // The span covers only the text just appended: "Hi " plus "Ann" gives the range 3 to 6.
        int end = ssb.length();
        int len = userName.length();
        try {
            ssb.setSpan(new UserClickableSpan(mContext, userId, userName), end - len, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public static void setClickableSpan(int color, Context mContext, SpannableStringBuilder ssb, String userName, String userId) {
        ssb.append(userName);
        int end = ssb.length();
        int len = userName.length();
        try {
            ssb.setSpan(new UserClickableSpan(color, mContext, userId, userName), end - len, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    //点击事件处理
    @Override
    public void onClick(View widget) {
        // userId must be non-null, because equals is called on it.
        if(userId.equals(UserInforManager.getInstance().getUserUid())){
            Intent intent = new Intent(mContext, UserInfoActivity.class);
            mContext.startActivity(intent);
        }else{
            Friend friend = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(userId);
            if (friend == null) {
                new QueryFriendAsyc(mContext).queryFriend(userId, true);
            } else {
                // mContext must be an Activity here, because of the cast for the intent factory.
                mContext.startActivity(IntentFactory.createFriendInfoIntent((Activity) mContext, friend, false));
            }
        }
    }

    //绘制显示效果
    @Override
    public void updateDrawState(TextPaint ds) {
        if (color == -1) {
            //设置文本的颜色
            ds.setColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            // If the lookup as a resource id throws, the value is used as a literal colour; since
            // -1 is reserved, literal opaque white (0xFFFFFFFF) cannot be requested.
            try {
                ds.setColor(ContextCompat.getColor(mContext, color));
            } catch (Exception e) {
                ds.setColor(color);
            }
        }
        //设置文本无下划线
        ds.setUnderlineText(false);
    }
}
