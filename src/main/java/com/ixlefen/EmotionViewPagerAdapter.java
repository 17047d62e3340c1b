/*
 * Supplies ViewPager pages of emoji and sticker grids. Page 0 shows the built-in emoji in an
 * eight-column grid with a delete button, page 1 shows the collected stickers, and each later page
 * shows one sticker pack, all in five-column grids. The page count is fixed in the constructor
 * from the EmotionLayout's emoji type and the sizes of EmojiManager's and StickerManager's lists
 * at that moment. It is not recounted when those lists change later. Every page inflates the same
 * layout and forwards taps to the supplied listener.
 */
package com.ixlefen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.ixlefen.bean.DefaultEmoJiBean;
import com.ixlefen.bean.StickerBean;
import com.ixlefen.bean.StickerData;
import com.belvodex.im.R;

import java.util.ArrayList;
import java.util.List;

public final class EmotionViewPagerAdapter extends PagerAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    public final EmojiSelectListener listener;
    /**
     * Set once by the constructor; getCount returns it unchanged.
     */
    public int pageCount = 0;

    public EmotionViewPagerAdapter(Context context, EmojiSelectListener listener, EmotionLayout emotionLayout) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;

        List<DefaultEmoJiBean> mEmoJiData = EmojiManager.emojiData.getEmoticons();

        // Type 6000 gives one page when emoji exist and zero otherwise. Type 6001 adds a page for
        // collected stickers and one per sticker pack: emoji present with 3 packs gives 1 + 1 + 3
        // = 5 pages. Any other type gives no pages.
        switch (emotionLayout.getNeedEmojiType()) {
            case 6000:
                if (mEmoJiData != null && !mEmoJiData.isEmpty()) {
                    pageCount = 1;
                }
                break;
            case 6001:
                if (mEmoJiData != null && !mEmoJiData.isEmpty()) {
                    pageCount = 1;
                }
                pageCount++;
                // 确保单例已创建并已从缓存加载数据
                StickerManager.getInstance();
                ArrayList<StickerData> mStickerList = StickerManager.stickerDataList;
                if (mStickerList != null && !mStickerList.isEmpty()) {
                    pageCount += mStickerList.size();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page root itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView rv;
        View rootView;
        final EmojiSelectListener mListener = listener;

        // Position 0 is the built-in emoji page, and the only page whose delete button is shown
        // and wired.
        if (0 == position) {
            rootView = inflater.inflate(R.layout.emoji_vp_page_layout, container, false);

            rv = rootView.findViewById(R.id.emoji_recyclerView);
            final LinearLayout mLinDelete = rootView.findViewById(R.id.mLinDelete);
            mLinDelete.setVisibility(View.VISIBLE);
            mLinDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onEmojiSelected(5002, null);
                }
            });

            // Eight columns for the small emoji. The sticker pages below use five columns,
            // matching StickerAdapter's cell width of one fifth of EmotionLayout.width.
            GridLayoutManager manager = new GridLayoutManager(context, 8);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            rv.setLayoutManager(manager);
            rv.setAdapter(new EmojiAdapter(context, EmojiManager.emojiData.getEmoticons(), mListener));
        } else if (1 == position) {
            rootView = inflater.inflate(R.layout.emoji_vp_page_layout, container, false);

            rv = rootView.findViewById(R.id.emoji_recyclerView);
            LinearLayout mLinDelete = rootView.findViewById(R.id.mLinDelete);
            mLinDelete.setVisibility(View.GONE);

            GridLayoutManager manager = new GridLayoutManager(context, 5);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            rv.setLayoutManager(manager);

            StickerManager.getInstance();
            List<StickerBean> collectedEmotions = StickerManager.collectedEmotions;
            rv.setAdapter(new StickerAdapter(context, collectedEmotions, mListener));

        } else {
            rootView = inflater.inflate(R.layout.emoji_vp_page_layout, container, false);

            rv = rootView.findViewById(R.id.emoji_recyclerView);
            final LinearLayout mLinDelete = rootView.findViewById(R.id.mLinDelete);
            mLinDelete.setVisibility(View.GONE);

            GridLayoutManager manager = new GridLayoutManager(context, 5);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            rv.setLayoutManager(manager);

            StickerManager.getInstance();
            ArrayList<StickerData> mStickerList = StickerManager.stickerDataList;
            // Positions from 2 onward map to sticker packs in order, so position 2 shows pack 0
            // and position 4 shows pack 2.
            List<StickerBean> mStickers = mStickerList.get(position - 2).getEmoticons();
            rv.setAdapter(new StickerAdapter(context, mStickers, mListener));
        }

        // The page is added to the container here and removed in destroyItem, as PagerAdapter
        // requires for view-based pages.
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}
