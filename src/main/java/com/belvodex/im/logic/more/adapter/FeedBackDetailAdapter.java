/*
 * Turns a feedback thread into a chat-style list. setDetails flattens the detail beans into
 * DisplayItem rows, inserting a time header whenever the formatted time changes, and marks each
 * message as the current user's or support's by comparing its creator with currentUserId.
 * getItemViewType reports each row's stored type, and onCreateViewHolder picks a header,
 * right-side or left-side layout from it. onBindViewHolder then fills in the text, image grid,
 * bubble styling, text colour and avatar. Pixel sizes for the image grid are computed once in the
 * constructor and reused by bindImages.
 */
package com.belvodex.im.logic.more.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvodex.im.R;
import com.belvodex.im.bean.FeedBackDetailsBean;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.logic.more.FeedBackStatusHelper;

import com.belvodex.im.logic.chat_friend.ChatBubbleHelper;

import java.util.ArrayList;
import java.util.List;

public class FeedBackDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row types stored in DisplayItem.type; the user and support types share MessageHolder and
     * differ only in layout and styling.
     */
    private static final int TYPE_TIME = 0;
    private static final int TYPE_USER = 1;
    private static final int TYPE_SUPPORT = 2;
    /**
     * Grid shape for attached images: three per row, each a 72dp square with 4dp gaps between rows
     * and between columns.
     */
    private static final int IMAGE_COLUMNS = 3;
    private static final int IMAGE_SIZE_DP = 72;
    private static final int IMAGE_MARGIN_DP = 4;

    private final Context context;
    private final String currentUserId;
    /**
     * Rebuilt from scratch on every setDetails call; adapter positions index straight into this
     * list.
     */
    private final List<DisplayItem> displayItems = new ArrayList<>();
    private final int imageSizePx;
    private final int imageMarginPx;

    public FeedBackDetailAdapter(Context context, String currentUserId) {
        this.context = context;
        this.currentUserId = currentUserId;
        // Converted once here and reused on every bind; the context must be non-null at this point
        // because dpToPx reads its resources.
        imageSizePx = dpToPx(IMAGE_SIZE_DP);
        imageMarginPx = dpToPx(IMAGE_MARGIN_DP);
    }

    /**
     * Rebuilds the row list and refreshes the whole view; a null or empty list leaves the adapter
     * with zero rows.
     */
    public void setDetails(List<FeedBackDetailsBean> detailsBeans) {
        displayItems.clear();
        if (detailsBeans == null || detailsBeans.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        String lastTime = null;
        for (FeedBackDetailsBean bean : detailsBeans) {
            String time = FeedBackStatusHelper.formatMessageTime(bean.getCreateTime());
            // Only the previous header is compared, so messages formatting to "10:00", "10:00",
            // "10:05", "10:00" give header, message, message, header, message, header, message.
            if (!TextUtils.equals(time, lastTime)) {
                displayItems.add(DisplayItem.time(time));
                lastTime = time;
            }
            // String.valueOf never yields null, so a null currentUserId makes every message a
            // support message.
            boolean own = TextUtils.equals(String.valueOf(bean.getCreater()), currentUserId);
            displayItems.add(DisplayItem.message(bean, own));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return displayItems.get(position).type;
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // TYPE_USER gets the right-aligned layout; TYPE_SUPPORT and any other value fall through
        // to the left-aligned one.
        if (viewType == TYPE_TIME) {
            return new TimeHolder(inflater.inflate(R.layout.item_feed_back_detail_time, parent, false));
        }
        if (viewType == TYPE_USER) {
            return new MessageHolder(inflater.inflate(R.layout.item_feed_back_detail_message_right, parent, false));
        }
        return new MessageHolder(inflater.inflate(R.layout.item_feed_back_detail_message_left, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DisplayItem item = displayItems.get(position);
        if (holder instanceof TimeHolder) {
            ((TimeHolder) holder).timeText.setText(item.timeText);
            return;
        }

        MessageHolder messageHolder = (MessageHolder) holder;
        FeedBackDetailsBean detail = item.detail;
        if (detail == null) {
            return;
        }
        // Holders are recycled, so visibility is set in both branches; an image-only message hides
        // the text view.
        if (TextUtils.isEmpty(detail.getContent())) {
            messageHolder.contentView.setVisibility(View.GONE);
        } else {
            messageHolder.contentView.setVisibility(View.VISIBLE);
            messageHolder.contentView.setText(detail.getContent());
        }
        bindImages(messageHolder.imagesContainer, detail.getImageUrls());
        // Messages not sent by the current user are shown as incoming bubbles.
        boolean isIncoming = item.type != TYPE_USER;
        // Passes the content view's grandparent to the bubble helper, or null when the content
        // view's parent is not a View.
        ChatBubbleHelper.applyBubble(
                messageHolder.contentView.getParent() instanceof View
                        ? (View) messageHolder.contentView.getParent().getParent()
                        : null,
                isIncoming);

        TextView contentTextView = messageHolder.contentView;
        if (contentTextView != null) {
            int colorResId = isIncoming
                    ? R.color.chat_bubble_incoming_text
                    : R.color.chat_bubble_outgoing_text;
            int textColor = ContextCompat.getColor(
                    contentTextView.getContext(),
                    colorResId);
            contentTextView.setTextColor(textColor);
        }
        // Own messages load the user's avatar; support messages use the bundled default image.
        if (item.type == TYPE_USER) {
            AvatarLoader.loadOwnAvatar(messageHolder.avatarView);
        } else {
            messageHolder.avatarView.setImageResource(R.mipmap.avatar_img);
        }
    }

    /**
     * Fills the container with rows of square thumbnails from a comma-separated URL string, or
     * hides it when no usable URL remains.
     */
    private void bindImages(LinearLayout imagesContainer, String imageUrls) {
        // Clears thumbnails left over from whatever message this recycled holder showed before.
        imagesContainer.removeAllViews();
        if (TextUtils.isEmpty(imageUrls)) {
            imagesContainer.setVisibility(View.GONE);
            return;
        }
        // Blank entries are dropped and the rest trimmed, so "a.png, ,b.png," yields two URLs.
        String[] urlArray = imageUrls.split(",");
        List<String> urls = new ArrayList<>();
        for (String url : urlArray) {
            if (!TextUtils.isEmpty(url.trim())) {
                urls.add(url.trim());
            }
        }
        if (urls.isEmpty()) {
            imagesContainer.setVisibility(View.GONE);
            return;
        }
        imagesContainer.setVisibility(View.VISIBLE);
        LinearLayout rowLayout = null;
        for (int i = 0; i < urls.size(); i++) {
            // A new horizontal row starts at every third image; with five URLs, row one holds
            // images 0 to 2 and row two holds 3 and 4, and only the second row gets a top margin.
            if (i % IMAGE_COLUMNS == 0) {
                rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = imageMarginPx;
                }
                imagesContainer.addView(rowLayout, rowParams);
            }

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    imageSizePx, imageSizePx);
            // Only images after the first in a row get a left margin, so gaps appear between
            // thumbnails and not at the row's start.
            if (i % IMAGE_COLUMNS > 0) {
                imageParams.leftMargin = imageMarginPx;
            }
            // rowLayout is set by the time this runs, because index 0 always enters the
            // row-creating branch.
            rowLayout.addView(imageView, imageParams);
            Glide.with(context).load(urls.get(i)).into(imageView);
        }
    }

    /**
     * Scales dp by the screen density and rounds; at density 2.0, 72dp becomes 144px and 4dp
     * becomes 8px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * One list row: a time header carries only timeText, a message carries only detail, and type
     * tells which field is filled.
     */
    public static class DisplayItem {
        int type;
        String timeText;
        FeedBackDetailsBean detail;

        public static DisplayItem time(String timeText) {
            DisplayItem item = new DisplayItem();
            item.type = TYPE_TIME;
            item.timeText = timeText;
            return item;
        }

        public static DisplayItem message(FeedBackDetailsBean detail, boolean own) {
            DisplayItem item = new DisplayItem();
            item.type = own ? TYPE_USER : TYPE_SUPPORT;
            item.detail = detail;
            return item;
        }
    }

    public static class TimeHolder extends RecyclerView.ViewHolder {
        TextView timeText;

        public TimeHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.feed_back_detail_time_text);
        }
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView contentView;
        LinearLayout imagesContainer;

        public MessageHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.feed_back_detail_message_content);
            imagesContainer = itemView.findViewById(R.id.feed_back_detail_message_images);
            avatarView = itemView.findViewById(R.id.feed_back_detail_message_avatar);
        }
    }
}
