/*
 * Feeds a GridView with thumbnails of a post's Resource images, showing at most nine. getView
 * reuses convert views through a ViewHolder tag and loads each resource URL with Glide at 150×150
 * into a SquareCenterImageView, with placeholder and error images.
 */
package com.belvodex.im.logic.circlefriend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.belvodex.im.R;
import com.belvodex.im.bean.circle.Resource;

import java.util.List;

/**
 * 说明:朋友圈图片儿九宫格 adapter
 */

public class ImagesInnerGridViewAdapter extends BaseAdapter {

    private List<Resource> mDatas;
    private Context mContext;

    public ImagesInnerGridViewAdapter(Context context, List<Resource> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * 最多显示9张
     */
    @Override
    public int getCount() {
        // Caps the cell count at nine: 12 resources give 9 cells, and 4 give 4. mDatas must be
        // non-null.
        int temp = 0;
        if (mDatas.size() >= 9) {
            temp = 9;
        } else {
            temp = mDatas.size();
        }
        return temp;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Resource, so callers get an Integer back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no view to recycle; otherwise the ViewHolder
        // stored in the view's tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_mu_normal,
                    parent, false);
            viewHolder.imageView =
                    (SquareCenterImageView) convertView.findViewById(R.id.muc_normal);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Resource resource = mDatas.get(position);
        // A null resource skips loading, so a recycled view keeps the image it last showed.
        if (resource != null) {
            Glide.with(mContext).load(resource.getResourceUrl()).override(150, 150).placeholder(R.mipmap.default_gray)
                    .error(R.mipmap.image_download_fail_icon).into(viewHolder.imageView);
        }
        return convertView;
    }

    public static class ViewHolder {
        SquareCenterImageView imageView;
    }
}
