/*
 * Renders friend and group search results, with optional keyword highlighting and a hint row. With
 * headerEnabled true, the item at position 3 becomes a hint row, and the other rows show a roster
 * or group entry; resultType decides whether the name or the message gets the highlight. With
 * headerEnabled false, entries are shown plainly, and only resultType 2 shows the message. keyword
 * is set by the caller before binding, and getItemViewType maps the list state to codes 100 to
 * 103.
 */
package com.belvodex.im.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.widget.dialog.ColorHelper;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.base.BaseRecyclerHolder;
import com.belvodex.im.bean.SearchFriendResult;
import com.belvodex.im.configure.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

public final class SearchFriendAdapter extends BaseRecyclerAdapter<SearchFriendResult> {

    /**
     * Both constructors assign it: the first keeps true, the second takes the caller's value.
     */
    public boolean headerEnabled = true;
    /**
     * The first constructor leaves it at 0. In header mode, 0 highlights names and passes false
     * for msg, and any other value highlights msg instead; outside header mode, only 2 turns msg
     * on.
     */
    public int resultType;
    /**
     * It is public and never set here; highlightKeyword treats null or empty as no highlight, so
     * assign it before rows are bound or rebound.
     */
    public String keyword;

    public SearchFriendAdapter(Context context, ArrayList<SearchFriendResult> searchFriendResultLs) {
        super(context, R.layout.item_search_friend_result, searchFriendResultLs);
        this.headerEnabled = true;
    }

    public SearchFriendAdapter(Context context, List<SearchFriendResult> dataSource, boolean headerEnable, int resultType) {
        super(context, R.layout.item_search_friend_result, dataSource);
        this.headerEnabled = headerEnable;
        this.resultType = resultType;
    }

    /**
     * Colours only the first match of keyword in text, case-sensitive, with colorPrimary. For
     * example, text "Anna Berg" with keyword "Berg" gives start 5 and end 9, so characters 5 to 8
     * are coloured. Null or empty text or keyword, or no match, sets the text unchanged.
     */
    public void highlightKeyword(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText(text);
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            textView.setText(text);
            return;
        }

        int start = text.indexOf(keyword);
        if (start != -1) {
            int end = start + keyword.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorHelper.getColor(R.color.colorPrimary));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match outside the
            // colour.
            spannableStringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        } else {
            textView.setText(text);
        }
    }

    @Override
    public void convert(BaseRecyclerHolder holder, int position) {
        SearchFriendResult searchFriendResult = mData.get(position);


        if (headerEnabled) {
            //以下搜索结果
            if (position == 3) {
                holder.setGone(R.id.mLinmore, true);
                holder.setGone(R.id.headview, false);
                holder.setGone(R.id.name, false);
                holder.setGone(R.id.msg, false);
                holder.setGone(R.id.line, false);

                // A resultType of 0 picks SearchFriendResultAdapter1, and any other value picks
                // SearchFriendResultAdapter2.
                if (resultType == 0) {
                    holder.setText(R.id.hint, mContext.getString(R.string.SearchFriendResultAdapter1));
                } else {
                    holder.setText(R.id.hint, mContext.getString(R.string.SearchFriendResultAdapter2));

                }
            } else {
                // Ordinary rows reverse all five toggles of the hint row, which matters because a
                // reused holder may have been the hint row before.
                holder.setGone(R.id.mLinmore, false);
                holder.setGone(R.id.headview, true);
                holder.setGone(R.id.name, true);
                holder.setGone(R.id.line, true);

                if (resultType == 0) {
                    holder.setGone(R.id.msg, false);
                } else {
                    holder.setGone(R.id.msg, true);
                    highlightKeyword((TextView) holder.getView(R.id.msg), searchFriendResult.getMsg());
                }

                // A roster entity wins over a group entity when both are set. User avatars load by
                // uid and group avatars by gid; resultType 0 highlights the name, and other values
                // set it plainly because msg carries the highlight.
                if (searchFriendResult.getRosterElementEntity() != null) {
                    if (resultType == 0) {
                        highlightKeyword((TextView) holder.getView(R.id.name), searchFriendResult.getRosterElementEntity().getRemark());
                        String toUserUid = searchFriendResult.getRosterElementEntity().getUserUid();
                        ImageView imageView = (ImageView) holder.getView(R.id.headview);
                        AvatarLoader.loadUserAvatar(imageView, toUserUid);
                    } else {
                        holder.setText(R.id.name, searchFriendResult.getRosterElementEntity().getRemark());
                        String toUserUid = searchFriendResult.getRosterElementEntity().getUserUid();
                        ImageView imageView = (ImageView) holder.getView(R.id.headview);
                        AvatarLoader.loadUserAvatar(imageView, toUserUid);
                    }
                } else if (searchFriendResult.getGroupEntity() != null) {
                    if (resultType == 0) {
                        highlightKeyword((TextView) holder.getView(R.id.name), searchFriendResult.getGroupEntity().getGroupName());
                        String groupId = searchFriendResult.getGroupEntity().getGId();
                        ImageView imageView = (ImageView) holder.getView(R.id.headview);

                        AvatarLoader.loadGroupAvatar(imageView, groupId);
                    } else {
                        holder.setText(R.id.name, searchFriendResult.getGroupEntity().getGroupName());
                        String groupId = searchFriendResult.getGroupEntity().getGId();
                        ImageView imageView = (ImageView) holder.getView(R.id.headview);

                        AvatarLoader.loadGroupAvatar(imageView, groupId);
                    }
                } else {
                    // With neither entity, the name is cleared and the group avatar loader is
                    // called with an empty id.
                    if (resultType == 0) {
                        highlightKeyword((TextView) holder.getView(R.id.name), "");
                        ImageView imageView = (ImageView) holder.getView(R.id.headview);
                        AvatarLoader.loadGroupAvatar(imageView, "");
                    } else {
                        holder.setText(R.id.name, "");
                        ImageView imageView = (ImageView) holder.getView(R.id.headview);
                        AvatarLoader.loadGroupAvatar(imageView, "");
                    }
                }
            }

        } else {

            // Without the header, only resultType 2 shows and highlights the message, and the name
            // is never highlighted.
            if (resultType == 2) {
                holder.setGone(R.id.msg, true);
                highlightKeyword((TextView) holder.getView(R.id.msg), searchFriendResult.getMsg());
            } else {
                holder.setGone(R.id.msg, false);
            }

            if (searchFriendResult.getRosterElementEntity() != null) {
                holder.setText(R.id.name, searchFriendResult.getRosterElementEntity().getRemark());
                String toUserUid = searchFriendResult.getRosterElementEntity().getUserUid();
                ImageView imageView = (ImageView) holder.getView(R.id.headview);
                AvatarLoader.loadUserAvatar(imageView, toUserUid);
            } else if (searchFriendResult.getGroupEntity() != null) {
                holder.setText(R.id.name, searchFriendResult.getGroupEntity().getGroupName());
                String groupId = searchFriendResult.getGroupEntity().getGId();
                ImageView imageView = (ImageView) holder.getView(R.id.headview);

                AvatarLoader.loadGroupAvatar(imageView, groupId);
            } else {
                // With neither entity, only the name is cleared; the avatar view is left as it
                // was.
                holder.setText(R.id.name, "");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null list gives 103 with the header enabled or 100 without it. A position
        // the base class's isHeader reports gives 102, a null item gives 103, and every other item
        // gives 101.
        int listSize = mData == null ? 0 : mData.size();
        if (listSize == 0) {
            if (headerEnabled == true) {
                return 103;
            }
            return 100;
        } else {
            if (isHeader(position)) {
                return 102;
            }
            SearchFriendResult currentItem = mData.get(position);
            if (currentItem == null) {
                return 103;
            }
        }
        return 101;
    }

}
