/*
 * Shows search results as a flat list of rows built from two result lists: for each non-empty list
 * a header, its first three results and, when there are more than three, a row that opens the full
 * list, with a spacer between the two sections. Each Row's type is returned as the view type, so
 * onCreateViewHolder builds a code-made TextView for header and more rows, and inflated layouts
 * for results and the spacer. searchKeyword is read at bind and click time, so it should be set
 * before setResults triggers the rebind; clicks go to the optional itemClickListener.
 */
package com.belvodex.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selsatec.android.widget.dialog.ColorHelper;
import com.belvodex.im.R;
import com.belvodex.im.bean.SearchFriendResult;
import com.belvodex.im.configure.AvatarLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public final class HomeSearchResultAdapter extends RecyclerView.Adapter {
    /**
     * One entry of the flat list; header carries the text of header and more rows, and data is set
     * only on result rows. Each factory sets just the fields its type uses.
     */
    public static class Row {
        int type; // 0 header, 1 item, 2 more contacts, 3 more chat records, 4 spacer
        String header;
        SearchFriendResult data;

        public static Row header(String title) {
            Row r = new Row();
            r.type = TYPE_HEADER;
            r.header = title;
            return r;
        }

        public static Row item(SearchFriendResult item) {
            Row r = new Row();
            r.type = TYPE_ITEM;
            r.data = item;
            return r;
        }

        /**
         * The caller picks the type; setResults passes only TYPE_MORE_CONTACTS or
         * TYPE_MORE_CHAT_RECORDS, which decides which listener method the row's click calls.
         */
        public static Row more(int type, String title) {
            Row r = new Row();
            r.type = type;
            r.header = title;
            return r;
        }

        public static Row spacer() {
            Row r = new Row();
            r.type = TYPE_SPACER;
            return r;
        }
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_MORE_CONTACTS = 2;
    private static final int TYPE_MORE_CHAT_RECORDS = 3;
    private static final int TYPE_SPACER = 4;

    public final Context context;
    public final ArrayList<Row> rows = new ArrayList<>();
    /**
     * Full copies of the last lists given to setResults; rows refers only to the first three of
     * each.
     */
    public final ArrayList<SearchFriendResult> friendResults = new ArrayList<>();
    public final ArrayList<SearchFriendResult> groupResults = new ArrayList<>();
    /**
     * May be null; every click path checks it before calling.
     */
    public OnItemClickListener itemClickListener;
    public String searchKeyword;

    public interface OnItemClickListener {
        void onItemClick(SearchFriendResult item);
        void onMoreContacts(String keyword);
        void onMoreChatRecords(String keyword);
    }

    public HomeSearchResultAdapter(FragmentActivity context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SPACER) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_home_search_section_spacer, parent, false);
            return new ViewHolder(v);
        } else if (viewType == TYPE_HEADER || viewType == TYPE_MORE_CONTACTS || viewType == TYPE_MORE_CHAT_RECORDS) {
            TextView tv = new TextView(context);
            // Horizontal padding is 12dp converted to pixels, e.g. 36 px at density 3, while the
            // vertical padding of 5 is in raw pixels.
            int padding = (int)(12 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(padding, 5, padding, 5);
            tv.setTextColor(ColorHelper.getColor(R.color.colorAssistText));
            tv.setBackgroundColor(Color.WHITE);
            tv.setTextSize(14);

            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);

            if (viewType == TYPE_MORE_CONTACTS) {
                tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_search_icon, 0, 0, 0);
                tv.setCompoundDrawablePadding((int)(8 * context.getResources().getDisplayMetrics().density));
                // The click reads searchKeyword when tapped, not when the view is made, so a
                // recycled more row reports the current keyword.
                tv.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onMoreContacts(searchKeyword);
                    }
                });
            } else if (viewType == TYPE_MORE_CHAT_RECORDS) {
                tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_search_icon, 0, 0, 0);
                tv.setCompoundDrawablePadding((int)(8 * context.getResources().getDisplayMetrics().density));
                tv.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onMoreChatRecords(searchKeyword);
                    }
                });
            }
            return new ViewHolder(tv);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.home_page_search_friend_result_item, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The Row type doubles as the view type, so the type constants must match the branches in
        // onCreateViewHolder.
        return rows.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        Row row = rows.get(position);

        // The cast holds because onCreateViewHolder made a bare TextView for these three types;
        // spacer rows bind nothing.
        if (row.type == TYPE_HEADER || row.type == TYPE_MORE_CONTACTS || row.type == TYPE_MORE_CHAT_RECORDS) {
            ((TextView) vh.itemView).setText(row.header);
        } else if (row.type == TYPE_ITEM) {
            SearchFriendResult result = row.data;
            Log.i("HomeSearchResultAdapter.class", JSON.toJSONString(result));
            if (result != null) {
                // Load avatar & name
                if (result.getRosterElementEntity() != null) {
                    String userUid = result.getRosterElementEntity().getUserUid();
                    AvatarLoader.loadUserAvatar(vh.avatar, userUid);
                    if(TextUtils.isEmpty(result.getRosterElementEntity().getBuddyRemark())){
                        setHighlightedText(vh.nickname, result.getRosterElementEntity().getRemark());
                    }else {
                        setHighlightedText(vh.nickname, result.getRosterElementEntity().getBuddyRemark());
                    }
                } else if (result.getGroupEntity() != null) {
                    String groupId = result.getGroupEntity().getGId();
                    AvatarLoader.loadGroupAvatar(vh.avatar, groupId);
                    setHighlightedText(vh.nickname, result.getGroupEntity().getGroupName());
                }
                // Highlight keyword in message
                setHighlightedText(vh.msg, result.getMsg());
            }
        }
    }

    /**
     * Colors only the first, case-sensitive occurrence of searchKeyword: for text "hello alice"
     * and keyword "alice", indexOf gives 6, the span covers 6 to 11, and the rest keeps its
     * default color. Empty text or keyword, or no match, sets the text without spans.
     */
    public final void setHighlightedText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText(text);
            return;
        }
        if (TextUtils.isEmpty(searchKeyword)) {
            textView.setText(text);
            return;
        }

        int startIndex = text.indexOf(searchKeyword);
        if (startIndex != -1) {
            int endIndex = startIndex + searchKeyword.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ColorHelper.getColor(R.color.colorPrimary)),
                    startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Rebuilds rows from scratch; null lists count as empty. With 5 friend results and 2 group
     * results it yields header, 3 items, more contacts, spacer, header, 2 items: 9 rows, and the
     * other 2 friend results are reachable only through the more row.
     */
    public final void setResults(ArrayList<SearchFriendResult> newFriendResults, ArrayList<SearchFriendResult> newGroupResults) {
        friendResults.clear();
        groupResults.clear();

        if (newFriendResults != null) {
            friendResults.addAll(newFriendResults);
        }
        if (newGroupResults != null) {
            groupResults.addAll(newGroupResults);
        }

        rows.clear();

        boolean hasFriends = !friendResults.isEmpty();
        boolean hasGroups = !groupResults.isEmpty();

        // First section: at most three results, then a "more" row
        if (!friendResults.isEmpty()) {
            rows.add(Row.header(context.getString(R.string.SearchFriendResultAdapterHeader1)));
            int limit = Math.min(3, friendResults.size());
            for (int i = 0; i < limit; i++) {
                rows.add(Row.item(friendResults.get(i)));
            }
            if (friendResults.size() > 3) {
                rows.add(Row.more(TYPE_MORE_CONTACTS, context.getString(R.string.SearchFriendResultAdapter1)));
            }
        }

        // Second section: at most three results, then a "more" row
        if (hasGroups) {
            // The spacer appears only when both sections are present, so a lone second section
            // starts with its header.
            if (hasFriends) {
                rows.add(Row.spacer()); // separates the two sections
            }
            rows.add(Row.header(context.getString(R.string.SearchFriendResultAdapterHeader2)));
            int limit = Math.min(3, groupResults.size());
            for (int i = 0; i < limit; i++) {
                rows.add(Row.item(groupResults.get(i)));
            }
            if (groupResults.size() > 3) {
                rows.add(Row.more(TYPE_MORE_CHAT_RECORDS, context.getString(R.string.SearchFriendResultAdapter2)));
            }
        }

        // The whole list changes, so a full refresh is used instead of item-level notifications.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Inner, not static, so clicks can read the adapter's rows and listener. For the code-made
     * TextViews the three findViewById lookups return null; the fields are only used for result
     * rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nickname, msg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.home_page_search_result_item_avatar);
            nickname = itemView.findViewById(R.id.home_page_search_result_item_nickname);
            msg = itemView.findViewById(R.id.home_page_search_result_item_msg);

            // Code-made TextViews are skipped so their own more-row click handler is not replaced;
            // other views get this handler, which ignores rows that are not results.
            if (!(itemView instanceof TextView)) {
                itemView.setOnClickListener(v -> {
                    // The position is looked up at click time so it matches the current rows;
                    // NO_POSITION means the row was removed or the list has a pending update.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    if (itemClickListener != null) {
                        SearchFriendResult result = null;
                        if (pos >= 0 && pos < rows.size()) {
                            Row r = rows.get(pos);
                            if (r.type == TYPE_ITEM) {
                                result = r.data;
                            }
                        }
                        if (result != null) {
                            itemClickListener.onItemClick(result);
                        }
                    }
                });
            }
        }
    }
}
