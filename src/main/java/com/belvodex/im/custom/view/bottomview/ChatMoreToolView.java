/*
 * Shows the chat "more tools" panel as a ViewPager of pages with TabLayout dots below it. Each
 * page is a GridView that shows a slice of one shared Item list. The list starts as five cached
 * default entries, and setData can append entries built from group menus. Taps on an icon or a
 * label go to one static listener that every instance shares, and the listener receives the item's
 * type code.
 */
package com.belvodex.im.custom.view.bottomview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.belvodex.im.R;
import com.belvodex.im.http.logic.dto.GroupMenu;
import com.jalletia.devring.image.support.GlideApp;
import com.jalletia.devring.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天工具界面
 */
public class ChatMoreToolView extends RelativeLayout {
    /**
     * Assigned by ButterKnife.bind in the constructor; it is null before that call.
     */
    @BindView(R.id.view_pager_tools)
    ViewPager mToolViewPager;
    public GridPagerAdapter pagerAdapter;
    @BindView(R.id.tabDots)
    TabLayout mToolTabDots;
    public final Context context;
    /**
     * Raw list that caches the default items; it stays null until getDefaultItems first runs.
     */
    public ArrayList items;


    /**
     * Static, so setting it through any instance replaces it for all instances, and it outlives
     * the views.
     */
    public static OnItemClickListener clickListener;

    public ChatMoreToolView(Context context) {
        this(context, null);
    }

    public ChatMoreToolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public static OnItemClickListener getOnItemClickListener() {
        return clickListener;
    }

    public ChatMoreToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.chat_tools_view_all, this);
        // Because inflate is given this as its root, it returns this view, so the fields are bound
        // on this instance before the tab setup below uses them.
        ButterKnife.bind(view);
        // The true argument turns on auto-refresh, so the dots follow later adapter changes,
        // including setData.
        mToolTabDots.setupWithViewPager(mToolViewPager, true);
        // 4 columns by 2 rows gives pages of 8 items.
        pagerAdapter = new GridPagerAdapter(context, 4, 2, getDefaultItems());
        mToolViewPager.setAdapter(pagerAdapter);

    }

    /**
     * Splits one Item list into pages of columnCount × rowCount entries, and builds each page as
     * its own GridView.
     */
    public static class GridPagerAdapter extends PagerAdapter {
        private List<Item> data;
        private final int columnCount;
        private final int rowCount;
        private final int pageSize;//每页显示的最大的数量
        private Context mContext;


        public GridPagerAdapter(Context context, int columnCount, int rowCount, List<Item> iconAndTextItems) {
            this.pageSize = rowCount * columnCount;
            this.columnCount = columnCount;
            this.rowCount = rowCount;
            this.mContext = context;
            this.data = iconAndTextItems;
        }

        /**
         * For example, with 13 items and pages of 8, page 1 is subList(8, 13); the result is a
         * view onto data, not a copy.
         */
        private List<Item> getPageData(int pageIndex) {
            return data.subList(pageIndex * pageSize, Math.min(pageSize * (pageIndex + 1), data.size()));
        }

        @Override
        public int getCount() {
            // Ceiling division: 13 items give (13 + 7) / 8 = 2 pages, and an empty list gives 0.
            return (data.size() + pageSize - 1) / pageSize;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the GridView itself as the page key, so identity is the
            // right test.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GridView gridView = new GridView(container.getContext());
            gridView.setNumColumns(columnCount);
            // Each instantiation builds a new GridView and adapter for that page's slice.
            gridView.setAdapter(new GridAdapter(getPageData(position), mContext));
            // -1 is MATCH_PARENT for both width and height.
            container.addView(gridView, -1, -1);
            return gridView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        public void setData(List<Item> data) {
            this.data = data;
            // The page count is recomputed from the new list, and the tab dots refresh through the
            // pager's auto-refresh link.
            notifyDataSetChanged();
        }
    }

    /**
     * Fills one page's GridView with an icon and label per Item, and wires both views to the
     * static click listener.
     */
    public static class GridAdapter extends BaseAdapter {
        private final List<Item> data;
        private final Context mContext;
        private OnItemClickListener mOnItemClickListener;

        public GridAdapter(List<Item> data, Context context) {
            this.data = data;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Item getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new cell is inflated only when no recycled view is offered; its holder is stored
            // in the tag for reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_more_tool_gridview_item, parent, false);
                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                // Every cell is forced to 100 dp tall, whatever the layout file says.
                params.height = DensityUtil.dp2px(parent.getContext(), 100);
                convertView.setLayoutParams(params);
                viewHolder.ivItem = convertView.findViewById(R.id.chat_more_tool_item_imageView);
                viewHolder.tvItem = convertView.findViewById(R.id.chat_more_tool_item_nameView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Item item = getItem(position);
            viewHolder.tvItem.setText(item.text);
            // A non-empty remote icon string takes precedence and loads through Glide with a
            // placeholder, an error image and disk caching of the source data; otherwise the
            // drawable resource id is used.
            if (!TextUtils.isEmpty(item.strIcon)) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.chatting_send_pic_defalt)
                        .error(R.drawable.chatting_send_pic_faild)
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                GlideApp.with(mContext).load(item.strIcon).apply(options).into(viewHolder.ivItem);
            } else {
                viewHolder.ivItem.setImageResource(item.icon);
            }

            // Listeners are set again on every bind so that a recycled cell reports its current
            // item. The static getter is read at click time, so a listener set later still
            // receives the click.
            viewHolder.ivItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ChatMoreToolView.getOnItemClickListener() != null) {
                        ChatMoreToolView.getOnItemClickListener().onItemClick(item.type, item);
                    }
                }
            });
            viewHolder.tvItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ChatMoreToolView.getOnItemClickListener() != null) {
                        ChatMoreToolView.getOnItemClickListener().onItemClick(item.type, item);
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            ImageView ivItem;
            TextView tvItem;
        }
    }

    /**
     * 对外提供可扩展Item项，并非只有默认的几项
     */
    public static class Item implements Serializable {
        /**
         * Drawable resource used only when strIcon is empty.
         */
        @DrawableRes
        int icon;
        String text;
        /**
         * 标识Item,以此区分点击事件
         */
        int type;

        int id;

        String strIcon;

        String path;

        String strType;

        public int getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public String getStrIcon() {
            return strIcon;
        }

        public String getStrType() {
            return strType;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setStrIcon(String strIcon) {
            this.strIcon = strIcon;
        }

        public void setStrType(String strType) {
            this.strType = strType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Item(int icon, String text, int type) {
            this.icon = icon;
            this.text = text;
            this.type = type;
        }

        public Item(int id, String strIcon, String path, String strType, String text) {
            // Group menu entries get type -1, which differs from every type code in the default
            // list.
            this.type = -1;
            this.id = id;
            this.strIcon = strIcon;
            this.path = path;
            this.strType = strType;
            this.text = text;
        }
    }

    public interface OnItemClickListener {
        /**
         * The first argument receives the item's type code, not its index.
         */
        void onItemClick(int position, Item item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Writes the shared static field, so this affects every instance.
        ChatMoreToolView.clickListener = listener;
    }

    /**
     * Built once and cached in items. Later calls return that same list.
     */
    public final List<Item> getDefaultItems() {
        if (items == null) {
            items = new ArrayList();
            // Insertion order is display order, and the codes 3001–3008 are what the click
            // listener receives as types.
            items.add(new Item(R.drawable.chat_plus_func_image_normal, context.getString(R.string.ChatMoreToolView1), 3001));
            items.add(new Item(R.drawable.chat_plus_func_photo_normal, context.getString(R.string.user_info_take_photo), 3002));
            items.add(new Item(R.drawable.chat_plus_func_shortvideo_normal, context.getString(R.string.general_shortvideo_desc), 3007));
            items.add(new Item(R.drawable.chat_plus_func_red_normal, context.getString(R.string.ChatMoreToolView4), 3008));
            items.add(new Item(R.drawable.chat_plus_func_red_normal, context.getString(R.string.general_bigfile_desc), 3006));
        }

        return items;
    }

    /**
     * 追加群菜单项
     */
    public void setData(List<GroupMenu> groupMenuList) {
        // A copy of the cached default list, so group entries never reach the cache.
        List<Item> items = new ArrayList<>(getDefaultItems());

        // A null or empty list leaves only the defaults.
        if (groupMenuList != null && groupMenuList.size() > 0) {
            for (int i = 0; i < groupMenuList.size(); i++) {
                GroupMenu groupMenu = groupMenuList.get(i);
                // Each group menu becomes an Item that carries its id, icon URL, path, type string
                // and title.
                Item red = new Item(groupMenu.getId(), groupMenu.getIcon(), groupMenu.getPath(), groupMenu.getType(), groupMenu.getTitle());
                items.add(red);
            }
        }
        // Replaces the adapter's list, so entries from an earlier setData call are dropped.
        pagerAdapter.setData(items);
    }
}
