package com.belvodex.im.logic;

import android.content.Context;
import android.os.PowerManager;

import com.ixlefen.StickerManager;
import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.logic.chat_friend.ChatListAdapter;
import com.belvodex.im.logic.chat_friend.impl.UnreadMessageBallonWrapper;

public abstract class ChatBaseActivity extends HBaseActivity {

    /** 最后一次点击事件的时间戳 */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 500;

    /** 待展示的聊天记录列表适配器 */
    public ChatListAdapter listAdapter = null;

    /** 用于获取/控制android手机的电源服务 */
    protected PowerManager powerManager = null;
    /** 电源唤醒锁 */
    protected PowerManager.WakeLock wakeLock = null;

    /**
     * 聊天列表中未读消息的小气球包装器.
     */
    protected UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;

    /**
     * @see com.selsatec.android.widget.HBaseActivity#initView()
     */
    @Override
    public void initView() {
        super.initView();
        // Runs after the base initView and before the sticker refresh. Subclasses override
        // initDataFromIntent to load their data at this point.
        initDataFromIntent();
        StickerManager.getInstance().refresh(false);
        //获取powerManager
        powerManager = (PowerManager) ChatBaseActivity.this.getSystemService(Context.POWER_SERVICE);
    }

    /**
     * @see com.selsatec.android.widget.HBaseActivity#setListener()
     */
    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    /**
     * 初始化用户数据来自intent.
     */
    public void initDataFromIntent()
    {
    }

    @Override
    public void onResume()
    {
        // wakeLock starts null and is never assigned in this class. A subclass may set it before
        // onResume runs; while it is null no lock is acquired.
        super.onResume();
        //获取唤醒锁
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

}
