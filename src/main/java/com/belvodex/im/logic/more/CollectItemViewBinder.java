/*
 * Fills one row of the collection list from a CollectionEvery item, showing either a text/file
 * layout or an image/video preview layout. bind parses the item's content as a JSON payload when
 * it looks like an object, derives display text, an image source, a sender name and a group name,
 * and then branches on the item type. The image, video and text paths use the private helpers
 * below to load thumbnails, build a multi-image collage, format sizes and relative dates. Rows are
 * recycled, so bind resets the preview views first, and bindMediaPreviewClicks must run after bind
 * because it attaches click listeners only to the preview views that bind left visible.
 */
package com.belvodex.im.logic.more;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.UidStrings;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.ixlefen.EmotionUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.collection.CollectionEvery;
import com.belvodex.im.custom.view.chat.MultiImageCollageHelper;
import com.belvodex.im.custom.view.chat.MultiImageCollageLayout;
import com.belvodex.im.logic.chat_friend.sendfile.SendFileHelper;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.ImageLayoutUtils;
import com.belvodex.im.utils.MTimeUtils;
import com.jalletia.devring.DevRing;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 收藏列表条目的视图绑定。
 */
public final class CollectItemViewBinder {

    /**
     * Only static helpers; never instantiated.
     */
    private CollectItemViewBinder() {
    }

    /**
     * Any null argument makes this a no-op, leaving the row's previous contents in place. The
     * sender and group line, emoji-aware text and relative date are filled in every branch.
     */
    public static void bind(View root, CollectionEvery item, Context context) {
        if (root == null || item == null || context == null) {
            return;
        }
        View textLayout = root.findViewById(R.id.collect_item_text_layout);
        View imageLayout = root.findViewById(R.id.collect_item_image_layout);
        TextView textContent = root.findViewById(R.id.collect_item_text_content);
        TextView textNumber = root.findViewById(R.id.collect_item_text_number);
        TextView textAccount = root.findViewById(R.id.collect_item_text_account);
        TextView textDate = root.findViewById(R.id.collect_item_text_date);
        ImageView fileIcon = root.findViewById(R.id.collect_item_file_icon);
        ImageView imageThumb = root.findViewById(R.id.collect_item_image_thumb);
        MultiImageCollageLayout multiImageCollage = root.findViewById(R.id.collect_item_multi_image_collage);
        TextView imageText = root.findViewById(R.id.collect_item_image_text);
        TextView imageAccount = root.findViewById(R.id.collect_item_image_account);
        TextView imageDate = root.findViewById(R.id.collect_item_image_date);

        // Recycled rows may still show a file icon from an earlier file item; only the type 6
        // branch shows it again.
        if (fileIcon != null) {
            fileIcon.setVisibility(View.GONE);
        }
        resetImagePreviewViews(imageThumb, multiImageCollage);

        // nickName starts as the item's own nickname and is replaced by the payload's "name" when
        // that is non-empty.
        int sendType = item.getType();
        String content = item.getCollectContent();
        String nickName = item.getToNickName();
        String groupName = null;
        JSONObject meta = null;
        String txt = null;
        String imageUrl = null;
        // If parsing or media resolution throws, txt falls back to the raw content, and meta keeps
        // whatever was assigned before the failure.
        try {
            if (!TextUtils.isEmpty(content) && content.trim().startsWith("{")) {
                meta = JSON.parseObject(content);
                txt = meta.getString("txt");
                // A single "media" URL is read only when no media list resolved, so a multi-image
                // payload never also sets imageUrl.
                List<Message.Media> medias = CollectMediaHelper.resolveMedias(content, meta);
                if (medias == null || medias.isEmpty()) {
                    imageUrl = meta.getString("media");
                }
                String metaName = meta.getString("name");
                if (!TextUtils.isEmpty(metaName)) {
                    nickName = metaName;
                }
                // Explicit name keys win; if all five are empty, the id keys are looked up in the
                // group provider in order.
                groupName = pickFirstNonEmpty(
                        meta.getString("groupName"),
                        meta.getString("gName"),
                        meta.getString("gname"),
                        meta.getString("toGroupName"),
                        meta.getString("chatGroupName"));
                if (TextUtils.isEmpty(groupName)) {
                    groupName = resolveGroupNameFromCandidates(meta.getString("gId"),
                            meta.getString("gid"),
                            meta.getString("tid"));
                }
            }
        } catch (Exception ignored) {
            // 解析失败时按原文展示
            txt = content;
        }
        // Last resort: the item's target user id is also tried as a group id, so a row with no
        // group data in its payload can still get a group name.
        if (TextUtils.isEmpty(groupName)) {
            groupName = resolveGroupNameFromCandidates(item.getToUserId());
        }

        // Type 1 with unparsed content (plain text, or a payload without "txt") shows the raw
        // content.
        if (txt == null && sendType == 1) {
            txt = content;
        }
        // For types 2 and 5 whose content was not parsed as a payload, the whole content is
        // treated as the image URL. If a media list resolved, the collage branch never reads this
        // value.
        if (imageUrl == null && meta == null && (sendType == 2 || sendType == 5)) {
            imageUrl = content;
        }

        // Types 2, 5 and 3 use the image layout; 6, 4, 1 and everything else use the text layout.
        switch (sendType) {
            case 2:
            case 5:
            case 3: {
                textLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                String accountDisplay = buildAccountDisplay(nickName, groupName);
                // Type 3 takes the video path: poster or first-frame thumbnail plus an overlay
                // that is never hidden, holding either a duration, the media name, or a generic
                // description when both are missing.
                if (sendType == 3) {
                    bindCollectedVideoThumb(context, imageThumb, meta, content);
                    String durationText = formatCollectedVideoOverlay(meta);
                    if (!TextUtils.isEmpty(durationText)) {
                        imageText.setVisibility(View.VISIBLE);
                        imageText.setText(durationText);
                    } else {
                        imageText.setVisibility(View.VISIBLE);
                        imageText.setText(context.getString(R.string.general_shortvideo_desc));
                    }
                } else {
                    // Media resolution is repeated here, so a payload with several media goes to
                    // the collage even when imageUrl is null; otherwise a single URL is used,
                    // resolved from content only if none was found earlier.
                    List<Message.Media> medias = CollectMediaHelper.resolveMedias(content, meta);
                    if (medias != null && !medias.isEmpty()) {
                        bindCollectedMultiImageCollage(context, multiImageCollage, imageThumb, medias);
                    } else {
                        String url = imageUrl;
                        if (url == null) {
                            url = CollectMediaHelper.resolveSingleImageUrl(content, meta);
                        }
                        bindCollectedSingleImageThumb(imageThumb, multiImageCollage, url);
                    }
                    imageText.setVisibility(View.GONE);
                }
                imageAccount.setText(accountDisplay != null ? accountDisplay : "");
                imageDate.setText(formatDate(context, item.getCreateTime()));
                break;
            }
            // File rows read name and size from the payload, then from the item's own fields, then
            // use a default name; fastjson's getLongValue yields 0 for a missing key, which then
            // falls through to the item's size.
            case 6: {
                textLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                String accountDisplay = buildAccountDisplay(nickName, groupName);
                String mediaName = null;
                long fileLength = 0;
                if (meta != null) {
                    mediaName = meta.getString("mediaName");
                    fileLength = meta.getLongValue("mediaFileLength");
                }
                if (TextUtils.isEmpty(mediaName) && !TextUtils.isEmpty(item.getFileName())) {
                    mediaName = item.getFileName();
                }
                if (fileLength <= 0 && item.getFileSize() > 0) {
                    fileLength = item.getFileSize();
                }
                if (TextUtils.isEmpty(mediaName)) {
                    mediaName = context.getString(R.string.collect_file_default_name);
                }
                // Size text comes from formatFileSizeShort, e.g. 1536 bytes shows as "1.5 KB".
                String line = context.getString(R.string.collect_file_list_line,
                        mediaName,
                        formatFileSizeShort(context, fileLength));
                bindEmojiText(textContent, line);
                if (fileIcon != null) {
                    fileIcon.setVisibility(View.VISIBLE);
                    // The icon is picked from the final display name, including the default name
                    // when no real name was found.
                    fileIcon.setImageResource(SendFileHelper.getFileIconDrawableId(mediaName));
                }
                textNumber.setVisibility(View.GONE);
                textAccount.setText(accountDisplay != null ? accountDisplay : "");
                textDate.setText(formatDate(context, item.getCreateTime()));
                break;
            }
            case 4: {
                textLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                String accountDisplay = buildAccountDisplay(nickName, groupName);
                // An empty or missing "txt" falls back to the payload text extracted by
                // CollectSendContentHelper.
                String display = TextUtils.isEmpty(txt)
                        ? CollectSendContentHelper.resolveTextPayload(content)
                        : txt;
                bindEmojiText(textContent, display);
                textNumber.setVisibility(View.GONE);
                textAccount.setText(accountDisplay != null ? accountDisplay : "");
                textDate.setText(formatDate(context, item.getCreateTime()));
                break;
            }
            case 1: {
                textLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                String accountDisplay = buildAccountDisplay(nickName, groupName);
                bindEmojiText(textContent, txt);
                textNumber.setVisibility(View.GONE);
                textAccount.setText(accountDisplay != null ? accountDisplay : "");
                textDate.setText(formatDate(context, item.getCreateTime()));
                break;
            }
            // Unknown types try txt, then the extracted payload text, then the raw content, so
            // something is shown whenever content is non-empty.
            default: {
                textLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                String plain = txt;
                if (TextUtils.isEmpty(plain)) {
                    plain = CollectSendContentHelper.resolveTextPayload(content);
                }
                if (TextUtils.isEmpty(plain)) {
                    plain = content;
                }
                // Unlike the other branches, this uses the item's own nickname and ignores a
                // payload "name" override.
                String accountDisplay = buildAccountDisplay(item.getToNickName(), groupName);
                bindEmojiText(textContent, plain);
                textNumber.setVisibility(View.GONE);
                textAccount.setText(accountDisplay != null ? accountDisplay : "");
                textDate.setText(formatDate(context, item.getCreateTime()));
                break;
            }
        }
    }

    /**
     * 多图：按槽位拼图展示；无图时退回单图缩略图。
     */
    private static void bindCollectedMultiImageCollage(
            Context context,
            MultiImageCollageLayout multiImageCollage,
            ImageView fallbackThumb,
            List<Message.Media> medias) {
        // With no collage view or no media, the single default thumbnail is shown instead.
        if (multiImageCollage == null || medias == null || medias.isEmpty()) {
            bindCollectedSingleImageThumb(fallbackThumb, multiImageCollage, null);
            return;
        }
        if (fallbackThumb != null) {
            fallbackThumb.setVisibility(View.GONE);
        }
        multiImageCollage.setVisibility(View.VISIBLE);

        // The collage is a square half the maximum preview width; Math.max keeps it at least 1
        // pixel.
        int size = Math.max(1, ImageLayoutUtils.getMaxPreviewWidthPx(context) / 2);
        // A temporary Message wraps the media so the shared chat helpers can compute slots and
        // load specs exactly as for a chat bubble.
        Message tempMessage = CollectMediaHelper.buildCollageMessage(medias);
        // Child views and any listeners from a recycled row are removed; clickability is granted
        // again only by bindMediaPreviewClicks.
        multiImageCollage.removeAllViews();
        multiImageCollage.setOnClickListener(null);
        multiImageCollage.setOnLongClickListener(null);
        multiImageCollage.setClickable(false);
        multiImageCollage.setLongClickable(false);
        multiImageCollage.setFocusable(false);

        List<Message.Media> normalizedMedias = tempMessage.getMedias();
        // The wrapper's media list may differ from the input list, so emptiness is checked again
        // on it.
        if (normalizedMedias == null || normalizedMedias.isEmpty() || size <= 0) {
            multiImageCollage.setVisibility(View.GONE);
            return;
        }

        ArrayList<MultiImageCollageHelper.Slot> slots =
                MultiImageCollageHelper.createCollageSlots(
                        multiImageCollage.getContext(), size, size, normalizedMedias);
        // Slots are fitted into the size-by-size square: the scale factor is the smaller of width
        // and height ratios so neither side overflows, bounds are recomputed after scaling, and
        // the leftover space is split evenly. For example, with size 300 and post-scaling bounds
        // of 300 by 150, ox is 0 and oy is 75, moving every slot down 75 pixels.
        if (!slots.isEmpty() && size > 0) {
            int gw = size;
            int gh = size;
            if (gw > 0 && gh > 0) {
                int[] bounds = MultiImageCollageHelper.computeBounds(slots);
                if (bounds[0] > 0 && bounds[1] > 0) {
                    float scale = Math.min(gw / (float) bounds[0], gh / (float) bounds[1]);
                    MultiImageCollageHelper.scaleSlots(slots, scale);
                    bounds = MultiImageCollageHelper.computeBounds(slots);
                    int ox = Math.max(0, (gw - bounds[0]) / 2);
                    int oy = Math.max(0, (gh - bounds[1]) / 2);
                    if (ox != 0 || oy != 0) {
                        for (MultiImageCollageHelper.Slot slot : slots) {
                            slot.x += ox;
                            slot.y += oy;
                        }
                    }
                }
            }
        }
        if (slots.isEmpty()) {
            multiImageCollage.setVisibility(View.GONE);
            return;
        }

        // The collage's parent is assumed to be a FrameLayout; the cast fails for any other parent
        // type.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) multiImageCollage.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(size, size);
        } else {
            layoutParams.width = size;
            layoutParams.height = size;
        }
        multiImageCollage.setLayoutParams(layoutParams);

        // The placeholder and error drawables match those used for sent pictures in chat.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.chatting_send_pic_defalt)
                .error(R.drawable.chatting_send_pic_faild)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop();
        // The corner radius is 6 dp converted to pixels, e.g. 18 px at density 3.
        float radius = 6f * multiImageCollage.getResources().getDisplayMetrics().density;

        // Each slot becomes a FrameLayout holding a rounded, center-cropped ImageView, positioned
        // by margins inside the collage.
        for (MultiImageCollageHelper.Slot slot : slots) {
            FrameLayout slotLayout = new FrameLayout(multiImageCollage.getContext());
            slotLayout.setClickable(false);
            slotLayout.setFocusable(false);
            ImageView imageView = new ImageView(multiImageCollage.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setClickable(false);
            imageView.setFocusable(false);
            MultiImageCollageLayout.setRoundCorners(imageView, radius);
            slotLayout.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The media index is stored on the slot view so code reading this tag can map a slot
            // back to its media entry.
            slotLayout.setTag(R.id.tag_media_index, Integer.valueOf(slot.index));

            FrameLayout.LayoutParams slotParams = new FrameLayout.LayoutParams(slot.w, slot.h);
            slotParams.leftMargin = slot.x;
            slotParams.topMargin = slot.y;
            multiImageCollage.addView(slotLayout, slotParams);

            String imageModel = ChatDataHelper.resolveMessageImageLoadSpec(
                    tempMessage, multiImageCollage.getContext(), slot.index);
            // The signature key joins slot index and model, e.g. "2:" plus the model string, or
            // "2:empty" when no model resolved, so identical models in different slots get
            // separate cache entries.
            String cacheKey = slot.index + ":" + (imageModel != null ? imageModel : "empty");
            Glide.with(imageView)
                    .load(imageModel)
                    .apply(options.signature(new ObjectKey(cacheKey)))
                    .into(imageView);
        }
        multiImageCollage.setVisibility(View.VISIBLE);
    }

    /**
     * 单图：按 URL 加载缩略图，无 URL 时显示默认图。
     */
    private static void bindCollectedSingleImageThumb(ImageView thumb, MultiImageCollageLayout multiImageCollage,
            String singleImageUrl) {
        // Hiding the collage keeps only one preview visible.
        if (multiImageCollage != null) {
            multiImageCollage.setVisibility(View.GONE);
        }
        if (thumb == null) {
            return;
        }
        thumb.setVisibility(View.VISIBLE);
        // A non-empty URL is loaded through DevRing's image manager; otherwise the default image
        // is set directly.
        if (!TextUtils.isEmpty(singleImageUrl)) {
            DevRing.imageManager().loadNet(singleImageUrl, thumb);
            return;
        }
        thumb.setImageResource(R.drawable.common_default_img_no_border_50dp_3x);
    }

    /**
     * 收藏视频：优先视频封面 URL（mediaAlbum / media），再本地首帧路径；不走多图拼图。
     */
    private static void bindCollectedVideoThumb(Context context, ImageView imageThumb,
            JSONObject meta, String collectContent) {
        if (imageThumb == null) {
            return;
        }
        String poster = null;
        String mediaUrl = null;
        String filePath = null;
        // Cover and media values count only when they start with http or https; a local path in
        // those keys is ignored here.
        if (meta != null) {
            poster = firstHttpUrl(meta.getString("mediaAlbum"));
            mediaUrl = firstHttpUrl(meta.getString("media"));
            filePath = meta.getString("mediaFilePath");
        }
        if (!TextUtils.isEmpty(poster)) {
            DevRing.imageManager().loadNet(poster, imageThumb);
            return;
        }
        if (!TextUtils.isEmpty(mediaUrl)) {
            DevRing.imageManager().loadNet(mediaUrl, imageThumb);
            return;
        }
        // A local video file gets its first frame through Glide's frame(0); any exception while
        // starting that load falls through to the default image.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                try {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.common_default_img_no_border_50dp_3x)
                            .error(R.drawable.common_default_img_no_border_50dp_3x)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .frame(0);
                    Glide.with(context).load(file).apply(options).into(imageThumb);
                    return;
                } catch (Exception ignored) {
                }
            }
        }
        imageThumb.setImageResource(R.drawable.common_default_img_no_border_50dp_3x);
    }

    @Nullable
    private static String firstHttpUrl(@Nullable String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            return trimmed;
        }
        return null;
    }

    /**
     * Clearing Glide on the thumbnail cancels a load started for an earlier item in this recycled
     * row, so it cannot replace the new item's image later.
     */
    private static void resetImagePreviewViews(ImageView imageThumb, MultiImageCollageLayout multiImageCollage) {
        if (multiImageCollage != null) {
            multiImageCollage.setVisibility(View.GONE);
        }
        if (imageThumb != null) {
            imageThumb.setVisibility(View.VISIBLE);
            Glide.with(imageThumb).clear(imageThumb);
            imageThumb.setImageResource(R.drawable.common_default_img_no_border_50dp_3x);
        }
    }

    /**
     * 以「昵称 · 群名称」拼接展示，任一为空时只显示另一项。
     */
    private static String buildAccountDisplay(@Nullable String accountText,
            @Nullable String groupName) {
        String name = accountText != null ? accountText : "";
        String group = groupName != null ? groupName : "";
        if (TextUtils.isEmpty(group)) {
            return name;
        }
        if (TextUtils.isEmpty(name)) {
            return group;
        }
        return UidStrings.concat(name, " · ", group);
    }

    @Nullable
    private static String resolveGroupNameFromCandidates(@Nullable String... groupIdCandidates) {
        if (groupIdCandidates == null) {
            return null;
        } else {
            try {
                for (String rawGroupId : groupIdCandidates){
                    String groupId = rawGroupId;
                    if (!TextUtils.isEmpty(groupId)) {
                        Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupId);
                        if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
                            return group.getGroupName();
                        }
                    }
                }
            } catch (Exception ignored) {
                return null;
            }
            return null;
        }
    }

    @Nullable
    private static String pickFirstNonEmpty(String... values) {
        if (values == null) {
            return null;
        } else {
            for (String value : values){
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * Runtime is read from "mediaRuntime", then "media_runtime"; a positive value is clamped to
     * the int range before formatting as a duration, otherwise the media name or "" is returned.
     */
    private static String formatCollectedVideoOverlay(@Nullable JSONObject meta) {
        if (meta == null) {
            return "";
        }
        long runtime = meta.getLongValue("mediaRuntime");
        if (runtime <= 0) {
            runtime = meta.getLongValue("media_runtime");
        }
        if (runtime > 0) {
            return ChatDataHelper.formatVideoDurationHms((int) Math.min(runtime, Integer.MAX_VALUE));
        }
        String name = meta.getString("mediaName");
        return name != null ? name : "";
    }

    /**
     * Null text is shown as an empty string; EmotionUtils turns emoji codes into images sized for
     * this TextView.
     */
    private static void bindEmojiText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(EmotionUtils.buildEmojiText(
                textView,
                text != null ? text : ""));
    }

    /**
     * Receives the collected item and the view that was tapped, which is the collage or the single
     * thumbnail.
     */
    public interface OnMediaPreviewClickListener {
        void onMediaPreviewClick(CollectionEvery item, View anchor);
    }

    /**
     * Listeners are always cleared first, even when the call then returns early, so a recycled row
     * that now shows a non-media item keeps no stale click handler.
     */
    public static void bindMediaPreviewClicks(View root, CollectionEvery item,
            OnMediaPreviewClickListener listener) {
        clearMediaPreviewClicks(root);
        if (root == null || item == null || listener == null) {
            return;
        }
        if (!isMediaPreviewable(item)) {
            return;
        }
        MultiImageCollageLayout multiImageCollage = root.findViewById(R.id.collect_item_multi_image_collage);
        ImageView imageThumb = root.findViewById(R.id.collect_item_image_thumb);
        // Only previews that bind made visible become clickable, so the collage and the thumbnail
        // never both react for a multi-image item.
        if (multiImageCollage != null && multiImageCollage.getVisibility() == View.VISIBLE) {
            multiImageCollage.setClickable(true);
            multiImageCollage.setOnClickListener(v -> listener.onMediaPreviewClick(item, v));
        }
        if (imageThumb != null && imageThumb.getVisibility() == View.VISIBLE) {
            imageThumb.setClickable(true);
            imageThumb.setOnClickListener(v -> listener.onMediaPreviewClick(item, imageThumb));
        }
    }

    private static void clearMediaPreviewClicks(@Nullable View root) {
        if (root == null) {
            return;
        }
        MultiImageCollageLayout multiImageCollage = root.findViewById(R.id.collect_item_multi_image_collage);
        ImageView imageThumb = root.findViewById(R.id.collect_item_image_thumb);
        if (multiImageCollage != null) {
            multiImageCollage.setOnClickListener(null);
            multiImageCollage.setClickable(false);
        }
        if (imageThumb != null) {
            imageThumb.setOnClickListener(null);
            imageThumb.setClickable(false);
        }
    }

    /**
     * Types 2, 5 and 3 are the ones bind shows in the image layout.
     */
    public static boolean isMediaPreviewable(@Nullable CollectionEvery item) {
        if (item == null) {
            return false;
        }
        int sendType = item.getType();
        return sendType == 2
                || sendType == 5
                || sendType == 3;
    }

    /**
     * Sizes use 1024-based units with one decimal and a US locale, so the decimal separator is
     * always a dot, e.g. 5242880 bytes gives "5.0 MB"; zero or negative sizes use the "unknown"
     * string.
     */
    private static String formatFileSizeShort(Context context, long bytes) {
        if (bytes <= 0) {
            return context.getString(R.string.collect_file_size_unknown);
        }
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024L * 1024L) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024D);
        }
        if (bytes < 1024L * 1024L * 1024L) {
            return String.format(Locale.US, "%.1f MB", bytes / (1024D * 1024D));
        }
        return String.format(Locale.US, "%.1f GB", bytes / (1024D * 1024D * 1024D));
    }

    /**
     * A missing or non-positive timestamp shows the current date-time. A timestamp in the future
     * gives a negative difference and falls into the first branch.
     */
    private static String formatDate(Context context, long createTime) {
        if (createTime <= 0) {
            return MTimeUtils.getCurrentDateTime();
        }
        long now = System.currentTimeMillis();
        long diff = now - createTime;
        if (diff < 60 * 1000) {
            return context.getString(R.string.OfflineMsgDTO1);
        }
        if (diff < 60 * 60 * 1000) {
            // Whole minutes are truncated, e.g. a difference of 150000 ms shows 2 followed by the
            // minute suffix.
            return (diff / 60000) + context.getString(R.string.friendly_time_before_minute);
        }
        if (diff < 24 * 60 * 60 * 1000) {
            return context.getString(R.string.OfflineMsgDTO11) + " "
                    + MTimeUtils.formatTime(createTime);
        }
        // Differences from 24 up to 48 hours get a different label plus the time; older items show
        // a date in the current-year format or a full date.
        if (diff < 48 * 60 * 60 * 1000) {
            return context.getString(R.string.OfflineMsgDTO2) + " "
                    + MTimeUtils.formatTime(createTime);
        }
        if (MTimeUtils.isSameYear(createTime, now)) {
            return MTimeUtils.formatThisYearTime(createTime);
        }
        return MTimeUtils.formatDateTime(createTime);
    }
}
