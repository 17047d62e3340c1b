package com.ixlefen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.belvodex.im.R;
import com.ixlefen.bean.StickerData;


/**
 * The emoji panel of a chat input bar: pages of default emoji, collected stickers and sticker packs
 * (type 6001), or the default emoji only (type 6000), with one tab per page below them.
 */
public class EmotionLayout extends LinearLayout {

    /** Width of the emoji grid, from which EmojiAdapter sizes its cells. */
    public static int panelWidth;

    /** Width of the sticker grids, from which StickerAdapter sizes its cells. */
    public static int width;

    public final ViewPager viewPager;
    public final LinearLayout tabBar;
    public EmojiSelectListener emotionSelectedListener;
    private int needEmojiType = 6001;

    public EmotionLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.emotion_layout, this);
        viewPager = (ViewPager) findViewById(R.id.emotion_view_pager);
        tabBar = (LinearLayout) findViewById(R.id.emotion_tab_bar);
        panelWidth = context.getResources().getDisplayMetrics().widthPixels;
        width = panelWidth;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    public int getNeedEmojiType() {
        return needEmojiType;
    }

    public void setNeedEmojiType(int needEmojiType) {
        this.needEmojiType = needEmojiType;
    }

    public void setEmotionSelectedListener(EmojiSelectListener listener) {
        this.emotionSelectedListener = listener;
        refreshStickers();
    }

    /**
     * Rebuilds the pages and tabs, so newly collected stickers and packs show.
     */
    public void refreshStickers() {
        if (emotionSelectedListener == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        EmotionViewPagerAdapter adapter = new EmotionViewPagerAdapter(getContext(), emotionSelectedListener, this);
        viewPager.setAdapter(adapter);
        tabBar.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            EmotionTab tab;
            if (i == 0) {
                tab = new EmotionTab(getContext(), R.drawable.emoji_ic_tab_emoji);
            } else if (i == 1) {
                tab = new EmotionTab(getContext(), R.drawable.emoji_ic_tab_collect);
            } else {
                StickerData pack = (StickerData) StickerManager.stickerDataList.get(i - 2);
                tab = new EmotionTab(getContext(), pack.getCoverPic());
            }
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page, false);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (current < adapter.getCount()) {
            viewPager.setCurrentItem(current, false);
        }
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == position);
        }
    }
}
