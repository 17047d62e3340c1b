/*
 * Binds a list of stickers to grid cells. Each cell is a square one fifth of EmotionLayout.width
 * wide with 5dp padding, plus a caption shown only when the sticker has a description. Images load
 * through the ImageLoader stored in EmojiConfig, and tapping an image reports that sticker to the
 * listener with type 5001.
 */
package com.ixlefen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.bean.StickerBean;
import com.belvodex.im.R;

import java.util.List;

public final class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final LayoutInflater inflater;
    public final List<StickerBean> stickers;
    /**
     * Computed once at construction from the static EmotionLayout.width, so that width must be
     * known before the adapter is built; a width of 1080 gives 216px cells.
     */
    public final float itemSize;
    public final EmojiSelectListener listener;

    public StickerAdapter(Context context,
                   List<StickerBean> stickers,
                   EmojiSelectListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.stickers = stickers;
        this.itemSize = EmotionLayout.width * 1f / 5;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid can be created before any sticker data exists.
        if (null == stickers || stickers.isEmpty()) {
            return 0;
        }
        return stickers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        StickItemViewHolder holder = (StickItemViewHolder) viewHolder;
        final StickerBean emojiBean = stickers.get(i);
        ImageLoader loader = EmojiConfig.imageLoader;
        // Binding fails at once when no loader has been installed in EmojiConfig.imageLoader.
        if (null == loader) {
            throw new RuntimeException("you should use setImageLoader() in your App onCreate()");
        }
        loader.displayImage(context, stickers.get(i).getImage(), holder.stickItemIv);

        // Visibility is set in both branches because a recycled holder keeps the caption state of
        // its previous sticker.
        if (TextUtils.isEmpty(emojiBean.getDesc())) {
            holder.stickItemTv.setVisibility(View.GONE);
        } else {
            holder.stickItemTv.setVisibility(View.VISIBLE);
            holder.stickItemTv.setText(emojiBean.getDesc());
        }

        // A new listener capturing this position's sticker replaces the old one on every bind, so
        // recycled cells report the right item.
        holder.stickItemIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEmojiSelected(5001, emojiBean);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.emoji_stick_item, viewGroup, false);
        return new StickItemViewHolder(view);
    }

    public class StickItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickItemIv;
        private TextView stickItemTv;

        public StickItemViewHolder(@NonNull View itemView) {
            super(itemView);
            stickItemIv = itemView.findViewById(R.id.stick_item_iv);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) itemSize, (int) itemSize);
            // 5dp内边距
            int padding = (int) (5f * EmojiConfig.density + 0.5f);
            stickItemIv.setLayoutParams(lp);
            stickItemIv.setPadding(padding, padding, padding, padding);
            stickItemTv = itemView.findViewById(R.id.stick_item_tv);
        }
    }
}
