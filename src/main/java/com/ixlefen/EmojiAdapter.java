/*
 * Feeds a RecyclerView with emoji cells, one per entry of the given list. onCreateViewHolder
 * builds each cell in code as a RelativeLayout holding a square ImageView sized from
 * EmotionLayout.panelWidth. onBindViewHolder fills that ImageView with a bitmap from EmojiManager
 * and attaches a click handler that passes the bound entry to the listener. The cell size and
 * padding are computed once in the constructor and shared by every holder through the inner class.
 */
package com.ixlefen;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.bean.DefaultEmoJiBean;

import java.util.List;

public final class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final EmojiSelectListener listener;
    public final List<DefaultEmoJiBean> emojis;
    public final float itemSize;
    public final float padding;

    public EmojiAdapter(Context context, List<DefaultEmoJiBean> emojis, EmojiSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.emojis = emojis;
        LayoutInflater.from(context);
        // Eight emoji per row; the image fills 60% of its cell
        this.itemSize = EmotionLayout.panelWidth * 1.0f / 8;
        // With a panel width of 1080 px, itemSize is 135 and padding is (135 - 81) / 2 = 27 on
        // each side, leaving 81 px for the image.
        this.padding = (itemSize - itemSize * 0.6f) / 2.0F;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows nothing instead of failing.
        if (emojis == null || emojis.isEmpty()) {
            return 0;
        } else {
            return emojis.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EmojiItemViewHolder emojiItemViewHolder = (EmojiItemViewHolder) holder;
        final DefaultEmoJiBean emoji = emojis.get(position);
        // The tag comes from EmojiManager.emojiList at the same index, not from the bound entry,
        // so pictures follow the manager's order; an index outside that list leaves the tag null
        // and no bitmap is requested.
        String tag = null;
        if (position >= 0 && position < EmojiManager.emojiList.size()) {
            tag = ((DefaultEmoJiBean) EmojiManager.emojiList.get(position)).getTag();
        }
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(tag)) {
            bitmap = EmojiManager.loadBitmap(context, tag);
        }
        if (bitmap != null) {
            emojiItemViewHolder.emojiItemIv.setImageBitmap(bitmap);
        }
        emojiItemViewHolder.emojiItemIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when no listener was supplied.
                if (listener == null) {
                    return;
                }
                listener.onEmojiSelected(5000, emoji);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RelativeLayout holder = new RelativeLayout(context);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.setLayoutParams(lp);
        return new EmojiItemViewHolder(holder);
    }

    /**
     * Inner (non-static) so its constructor can read the adapter's context, itemSize and padding;
     * the int casts truncate, so 27.5 becomes 27.
     */
    public class EmojiItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView emojiItemIv;

        public EmojiItemViewHolder(@NonNull RelativeLayout itemView) {
            super(itemView);
            emojiItemIv = new ImageView(context);
            RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpImg.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lpImg.width = (int) itemSize;
            lpImg.height = (int) itemSize;
            emojiItemIv.setLayoutParams(lpImg);
            emojiItemIv.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
            itemView.addView(emojiItemIv);
        }
    }
}
