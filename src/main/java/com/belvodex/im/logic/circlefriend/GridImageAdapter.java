/*
 * Drives a RecyclerView grid of picked media thumbnails, with one trailing "add" tile shown while
 * the list holds fewer than selectMax items. getItemViewType marks the position equal to
 * list.size() as TYPE_CAMERA, and onBindViewHolder draws it as the add tile; every other position
 * is bound to a LocalMedia, whose display path is chosen and loaded with Glide. The static
 * onAddClick and onDeleteClick entry points take the adapter explicitly and forward to the private
 * handlers, which call the add-picture callback or remove an item. Removal through
 * handleDeleteClick or delete notifies the RecyclerView and then runs the optional list-changed
 * Runnable. The list is held by reference and shared with callers through setList and getData.
 */
package com.belvodex.im.logic.circlefriend;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvodex.im.R;
import com.belvodex.im.logic.chat_friend.utils.DispatchClickListener;
import com.belvodex.im.logic.circlefriend.impl.OnItemLongClickListener;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    public static final String TAG = "PictureSelector";
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Caps the number of real media items; getItemCount adds the add tile only while the list is
     * below this cap.
     */
    private int selectMax = 9;

    /**
     * Stores the caller's list by reference and does not notify, so the caller must refresh the
     * RecyclerView afterwards. getItemCount and isShowAddItem read list.size() without a null
     * check, so a non-null list is expected.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    /**
     * Unlike delete, this removes without any notify call and without running the list-changed
     * Runnable.
     */
    public void remove(int position) {
        if (list != null && position < list.size()) {
            list.remove(position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mIvDel;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            mIvDel = (ImageView) view.findViewById(R.id.iv_del);
            tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);//RecyclerView的点击监听，参数为当前项
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private onAddPicClickListener mOnAddPicClickListener;

    /**
     * Changes getItemCount (whether the add tile appears) but does not notify, so a refresh is
     * needed afterwards.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /**
     * 当ViewHolder创建时
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = mInflater.inflate(R.layout.lifecircle_gv_filter_image,
                viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * 当ViewHolder绑定数据时，被移出屏幕的ViewHolder会用来绑定移入屏幕的数据
     */

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //通过getItemViewType()来判断是否是“添加”item，
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.drawable.ic_add_image_theme);
            holder.mImg.setBackgroundColor(ContextCompat.getColor(holder.mImg.getContext(),
                    R.color.colorBackground));
            // Sets the add tile's click handler, built with tag 0 and this adapter.
            holder.mImg.setOnClickListener(new MultiClickListener(0, this));
            // INVISIBLE rather than GONE keeps the delete icon's space, so the add tile lines up
            // with the picture tiles.
            holder.mIvDel.setVisibility(View.INVISIBLE);
        } else {
            // Holders are recycled between both view types, so the add tile's background must be
            // cleared here.
            holder.mImg.setBackgroundColor(0x00000000);
            holder.mIvDel.setVisibility(View.VISIBLE);
            holder.mIvDel.setOnClickListener(new DispatchClickListener(1, this, holder));
            LocalMedia media = list.get(position);
            // Returning here skips the image load and click setup, so a recycled holder keeps
            // whatever its previous binding left.
            if (media == null) return;
            String path = "";
            // A non-empty real path wins. Otherwise a cut-only item uses the cut path, and any
            // compressed item uses the compress path. For example, with no real path, isCut true
            // and isCompressed true give getCompressPath().
            if (!TextUtils.isEmpty(media.getRealPath())) {
                path = media.getRealPath();
            } else {
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
            }
            Log.i(TAG, "原图地址::" + media.getPath());
            if (media.isCut()) {
                Log.i(TAG, "裁剪地址::" + media.getCutPath());
            }
            if (media.isCompressed()) {
                Log.i(TAG, "压缩地址::" + media.getCompressPath());
                // Integer division truncates, so a 1500-byte file is logged as 1k.
                Log.i(TAG, "压缩后文件大小::" + (new File(media.getCompressPath()).length() / 1024) + "k");
            }
            if (PictureMimeType.isHasVideo(media.getMimeType())) {
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setText(DateUtils.formatDurationTime(media.getDuration()));
            } else {
                holder.tvDuration.setVisibility(View.GONE);
            }

            Object options;
            // Only an untouched item whose path is a content string is parsed into a Uri. Cut or
            // compressed output, and any other path, is passed to Glide as a String.
            if (PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()) {
                options = Uri.parse(path);
            } else {
                options = path;
            }

            Glide.with(holder.itemView.getContext())
                    .load(options)
                    .centerCrop()
                    .placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mImg);
            holder.mImg.setOnClickListener(v -> {
                if (mItemClickListener == null) {
                    return;
                }
                // The position is read at click time, not captured at bind time, because deletions
                // shift later items; NO_POSITION means the item is gone or awaiting layout.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                mItemClickListener.onItemClick(v, adapterPosition);
            });
            // The listener is checked when the item is bound, so it must be registered before
            // items are bound to take effect.
            if (mItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> {
                    int adapterPosition = holder.getAdapterPosition();
                    mItemLongClickListener.onItemLongClick(holder, adapterPosition, v);
                    return true;
                });
            }
        }
    }

    /**
     * 删除按钮的点击入口
     */
    public static void onDeleteClick(GridImageAdapter adapter, ViewHolder holder, View view) {
        adapter.handleDeleteClick(holder, view);
    }

    public static void onAddClick(GridImageAdapter adapter, View view) {
        adapter.handleAddClick(view);
    }

    private boolean isShowAddItem(int position) {
        // Both branches yield list.size(), so the add tile sits right after the last item. With 3
        // items, position 3 is the add tile. At selectMax items, getItemCount never reaches that
        // position.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    private void handleAddClick(View view) {
        // No null check: the constructor must receive a non-null callback before the add tile is
        // clicked.
        mOnAddPicClickListener.onAddPicClick();
    }

    private void handleDeleteClick(ViewHolder holder, View view) {
        // As in the item click handler, the position is taken at click time. After removal,
        // notifyItemRangeChanged rebinds the shifted holders from that position on.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION && list.size() > adapterPosition) {
            list.remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
            //更新角标，不然点击事件会因为position发生变化而导致获取的数据
            notifyItemRangeChanged(adapterPosition, list.size());
            //通知接口数据发生变化
            notifyListChanged();
        }
    }

    @Override
    public int getItemCount() {
        // With selectMax 9: 4 items give 5 cells (4 plus the add tile), and 9 items give 9 cells
        // with no add tile.
        return (list.size() < selectMax) ? list.size() + 1 : list.size();
    }

    /**
     * 如果有“添加对象”，且位置列表末端
     */
    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            //TYPE_CAMERA = 1
            return TYPE_CAMERA;
        } else {
            //TYPE_PICTURE = 2;
            return TYPE_PICTURE;
        }
    }


    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public int getSelectMax() {
        return selectMax;
    }

    /**
     * Returns the live list, so changes made by callers change what the adapter shows.
     */
    public List<LocalMedia> getData() {
        return list == null ? new ArrayList<LocalMedia>() : list;
    }

    public void addList(List<LocalMedia> data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // index is the number of free slots. With selectMax 9 and 6 items present, index is 3, so
        // from a 5-item batch only data.get(0) to data.get(2) are added. Nothing is notified, and
        // data must be non-null.
        int index = selectMax - list.size();
        if (index <= 0) return;
        if (data.size() == 0) return;
        if (data.size() > index) {
            for (int i = 0; i <= index - 1; i++) {
                list.add(data.get(i));
            }
        } else {
            list.addAll(data);
        }
    }

    /**
     * Same removal path as handleDeleteClick, but with a caller-supplied position. Any exception
     * thrown during removal or notification is caught and only printed.
     */
    public void delete(int position) {
        try {
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                this.notifyItemRemoved(position);
                notifyItemRangeChanged(position, list.size());
                //通知接口数据发生变化
                notifyListChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Run only after removals done by handleDeleteClick and delete, not by remove, addList or
     * setList.
     */
    private Runnable mOnListChangedListener;

    public void setOnListChangedListener(Runnable listener) {
        this.mOnListChangedListener = listener;
    }

    private void notifyListChanged() {
        if (mOnListChangedListener != null) {
            mOnListChangedListener.run();
        }
    }
}
