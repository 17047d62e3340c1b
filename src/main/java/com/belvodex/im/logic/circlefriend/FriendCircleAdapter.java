/*
 * Feeds a RecyclerView with posts held as PublicMessage objects. getItemMyViewType picks a layout
 * from the content type, the resources and the source. createMyViewHolder inflates one shared row
 * body and adds a type-specific child into its content frame, and bindMyViewHolder fills the
 * header, text, praise names, comment list and media. Taps come back through onClick, using tags
 * set during bind, or through listeners that send praise, comment, reply and delete requests.
 * Their callbacks change the PublicMessage in place and update the same holder's views, and
 * setChatBottomView must run before a comment is started from onComment.
 */
package com.belvodex.im.logic.circlefriend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ChatInputBinding2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ixlefen.EmotionUtils;
import com.ixlefen.bean.StickerBean;
import com.selsatec.android.status.DensityHolder;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.dialog.CommonDialog;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.base.BBClsEmptyAdapter;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.bean.circle.Comment;
import com.belvodex.im.bean.circle.Praise;
import com.belvodex.im.bean.circle.PublicMessage;
import com.belvodex.im.bean.circle.Resource;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.CheckableImageView;
import com.belvodex.im.custom.view.JitsiCallManager;
import com.belvodex.im.custom.view.MyGridView;
import com.belvodex.im.custom.view.bottomview.BottomViewHelper;
import com.belvodex.im.custom.view.bottomview.ChatBottomView;
import com.belvodex.im.logic.InstantMessageActivity;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.chat_friend.sendshortvideo.ReceivedShortVideoHelper;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.more.UserInfoActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.FloatMenuUtils;
import com.belvodex.im.utils.pop.JerryTransformersTip;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.ImageLayoutUtils;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.IosActionSheetHelper;
import com.belvodex.im.utils.MTimeUtils;
import com.belvodex.im.utils.StringUtils;
import com.selsatec.android.ClipboardUtils;
import com.belvodex.im.utils.UserClickableSpan;
import com.belvodex.im.utils.VerifyDialog;
import com.belvodex.im.utils.link.HttpTextView;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.LifeCircleListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The rows are the posts in mData of the base adapter. One handler, onClick, serves the body text,
 * thumb, more and comment buttons of every row. Each button is told apart by its view id, and its
 * post, holder and position are read back from tags set in bindMyViewHolder.
 */
public class FriendCircleAdapter extends BBClsEmptyAdapter<PublicMessage> implements View.OnClickListener {

    private static final String TAG = "FriendCircleAdapter";
    private LayoutInflater mInflater;
    /**
     * Holds the more-actions popup created by the latest tap on a more button, so that its praise
     * and comment entries can dismiss it after acting.
     */
    PopupWindow popupBigPhoto;//弹出的大图窗口
    VerifyDialog verifyDialog;

    /**
     * Keeps the caller's touch point and sets the copy action id. FLOAT_MENU_ID_COPY is a final
     * instance field, so every constructor has to assign it; the long-press menu later compares
     * item ids against it.
     */
    public FriendCircleAdapter(Context context, Point point) {
        super(context);
        FLOAT_MENU_ID_COPY = 2;
        this.touchPoint = point;
        this.mInflater = LayoutInflater.from(context);
        new MTimeUtils();


    }

    /**
     * Takes an initial post list. It assigns the copy id like the other constructor, but it leaves
     * touchPoint null.
     */
    public FriendCircleAdapter(List<PublicMessage> data, Context ctx) {
        super(data, ctx);
        FLOAT_MENU_ID_COPY = 2;
        this.mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Holder subclasses add only the views of the child layout that createMyViewHolder places in
     * content_fl. The header and footer views they all share are fields of ViewHolder.
     */
    public static class FwTextHolder extends ViewHolder {

        //content
        TextView text_tv;

        public FwTextHolder(View item_layout) {
            super(item_layout);
        }
    }

    /**
     * The single-image variant keeps the text view and the picture view from
     * p_msg_item_fw_single_img.
     */
    public static class FwSingleImageHolder extends ViewHolder {

        TextView text_tv;
        ImageView image_view;

        public FwSingleImageHolder(View item_layout) {
            super(item_layout);
        }
    }

    /**
     * MyGridView shows every resource of a multi-image post through a fresh
     * ImagesInnerGridViewAdapter on each bind.
     */
    public static class FwMultiImageHolder extends ViewHolder {

        //content
        TextView text_tv;
        MyGridView grid_view;

        public FwMultiImageHolder(View item_layout) {
            super(item_layout);
        }
    }

    /**
     * Voice variants hold an icon, an action icon and a description from their child layout;
     * createMyViewHolder fills them.
     */
    public static class FwVoiceHolder extends ViewHolder {

        //content
        TextView text_tv;
        TextView voice_desc_tv;

        ImageView img_view;
        ImageView voice_action_img;

        public FwVoiceHolder(View item_layout) {
            super(item_layout);
        }
    }

    /**
     * video_cell_root is the whole clickable video cell, and video_thumb_img shows the thumbnail
     * loaded in bind.
     */
    public static class FwVideoHolder extends ViewHolder {

        //content
        TextView text_tv;

        ImageView video_thumb_img;
        View video_cell_root;
        TextView video_desc_tv;

        public FwVideoHolder(View item_layout) {
            super(item_layout);
        }
    }

    /**
     * text_tv holds the file name view, and file_click holds the clickable container with id
     * collection_file from the file layout.
     */
    public static class NormalFileHolder extends ViewHolder {
        //content
        RelativeLayout file_click;
        ImageView file_image;
        TextView text_tv;

        public NormalFileHolder(View item_layout) {
            super(item_layout);
        }

    }

    /**
     * link_click is the link_ll container, link_image is link_iv and link_tv is link_text_tv, all
     * from the link layout.
     */
    public static class NormalLinkHolder extends ViewHolder {
        //content
        LinearLayout link_click;
        ImageView link_image;
        TextView link_tv;

        public NormalLinkHolder(View item_layout) {
            super(item_layout);
        }

    }

    /**
     * Text posts of this kind get no child view, so the holder adds no fields, and bind hides the
     * empty content_fl.
     */
    public static class NormalTextHolder extends ViewHolder {


        public NormalTextHolder(View item_layout) {
            super(item_layout);
        }
    }

    /**
     * Filled with the image_view of p_msg_item_normal_single_img, which loadSingleMomentImage
     * resizes to the picture once it loads.
     */
    public static class NormalSingleImageHolder extends ViewHolder {

        ImageView image_view;

        public NormalSingleImageHolder(View item_layout) {
            super(item_layout);
        }
    }

    public static class NormalMultiImageHolder extends ViewHolder {

        //content
        MyGridView grid_view;

        public NormalMultiImageHolder(View item_layout) {
            super(item_layout);
        }
    }

    public static class NormalVoiceHolder extends ViewHolder {

        //content
        TextView voice_desc_tv;

        ImageView img_view;
        ImageView voice_action_img;

        public NormalVoiceHolder(View item_layout) {
            super(item_layout);
        }
    }

    /**
     * Shares the video bind steps with FwVideoHolder but has no text or description view.
     */
    public static class NormalVideoHolder extends ViewHolder {

        ImageView video_thumb_img;
        View video_cell_root;

        public NormalVideoHolder(View item_layout) {
            super(item_layout);
        }
    }

    /**
     * Base holder of every post row. createMyViewHolder finds all of these fields in
     * p_msg_item_main_body. body_tv shows the text in its normal state and body_tvS shows it
     * expanded; bind keeps exactly one of them visible when the post has text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        //header
        ImageView avatar_img;
        TextView nick_name_tv;
        TextView time_tv;
        HttpTextView body_tv;
        HttpTextView body_tvS;
        TextView open_tv;
        TextView delete_tv;//删除
        TextView location_tv;
        TextView multi_praise_tv;

        //body
        FrameLayout content_fl;

        //footer
        View llOperator;
        View llThumb;
        CheckableImageView ivThumb;
        TextView tvThumb;
        View llComment;
        CheckableImageView ivComment;
        TextView tvComment;
        View llCollection;
        View llmore;
        CheckableImageView ivCollection;
        View llReport;
        TextView tvLoadMore;
        View line_v;

        //comments
        ListView command_listView;

        public ViewHolder(View item_layout) {
            super(item_layout);
        }
    }

    /**
     * Plain holder for the rows of a post's comment ListView. CommentAdapter.getView keeps it in
     * the row view's tag.
     */
    public static class CommentViewHolder {

        TextView text_view;

    }


    /**
     * Action id stored on the copy entry of the long-press menu and compared again when an entry
     * is chosen.
     */
    private final int FLOAT_MENU_ID_COPY;
    /**
     * The row body inflated most recently; it is only used as working storage inside
     * createMyViewHolder.
     */
    ViewGroup convertView = null;
    /**
     * Post view types run from 5000 to 5011. Both create and bind act only on types from 5000 up
     * to but not including 6000; createMyViewHolder returns null for any other type.
     */
    private static final int BABE_TYPE1 = 5000;  //自己发的普通文本
    private static final int VIEW_TYPE_FW_TEXT = 5000 + 1;
    private static final int VIEW_TYPE_NORMAL_TEXT = BABE_TYPE1;
    private static final int VIEW_TYPE_FW_SINGLE_IMAGE = 5000 + 3;
    private static final int VIEW_TYPE_NORMAL_SINGLE_IMAGE = 5000 + 2;
    private static final int VIEW_TYPE_NORMAL_MULTI_IMAGE = 5000 + 4;
    private static final int VIEW_TYPE_FW_MULTI_IMAGE = 5000 + 5;
    private static final int VIEW_TYPE_NORMAL_VOICE = 5000 + 6;
    private static final int VIEW_TYPE_FW_VOICE = 5000 + 7;
    private static final int VIEW_TYPE_NORMAL_VIDEO = 5000 + 8;
    private static final int VIEW_TYPE_FW_VIDEO = 5000 + 9;
    private static final int VIEW_TYPE_NORMAL_FILE = 5000 + 10;
    private static final int VIEW_TYPE_NORMAL_LINK = 5000 + 11;
    /**
     * Set only by the constructor that takes a Point.
     */
    private Point touchPoint;
    private ChatBottomView mChatBottomView;
    /**
     * Expanded state of long texts keyed by message id, where true means body_tvS with the full
     * text is showing. Because it lives in the adapter, the state follows the message and not the
     * recycled row.
     */
    private Map<String, Boolean> mClickOpenMaps = new HashMap<>();

    /**
     * Supplies the input bar that onComment, onReplyComment and the comment callbacks use.
     * onComment and requetComment use it without checking for null.
     */
    public void setChatBottomView(ChatBottomView chatBottomView) {
        mChatBottomView = chatBottomView;
    }

    /**
     * Inflates p_msg_item_main_body for every post type, creates the matching holder subclass and
     * inflates that type's child layout into view. It then looks up the shared header and footer
     * views in the body and adds the child to content_fl. For NORMAL_TEXT no child is inflated, so
     * view stays null and nothing is added.
     */
    @Override
    public RecyclerView.ViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        ViewHolder holder = null;

        if (viewType >= BABE_TYPE1 && viewType < 6000) {

            // Create view holder for real data item.
            convertView = (ViewGroup) this.mInflater.inflate(R.layout.p_msg_item_main_body, parent, false);

            // Depend on different view type, create child view.
            if (viewType == VIEW_TYPE_NORMAL_TEXT) {
                holder = new NormalTextHolder(convertView);
            } else if (viewType == VIEW_TYPE_FW_TEXT) {
                holder = new FwTextHolder(convertView);
                // Child layouts are inflated with a null root, so they carry no layout params of
                // their own until they are added to content_fl.
                view = this.mInflater.inflate(R.layout.p_msg_item_fw_text, null);

                TextView text_tv = (TextView) view.findViewById(R.id.text_tv);
                ((FwTextHolder) holder).text_tv = text_tv;

            } else if (viewType == VIEW_TYPE_NORMAL_SINGLE_IMAGE) {

                holder = new NormalSingleImageHolder(convertView);
                view = this.mInflater.inflate(R.layout.p_msg_item_normal_single_img, null);

                ImageView image_view = view.findViewById(R.id.image_view);

                ((NormalSingleImageHolder) holder).image_view = image_view;

            } else if (viewType == VIEW_TYPE_FW_SINGLE_IMAGE) {
                holder = new FwSingleImageHolder(convertView);
                view = this.mInflater.inflate(R.layout.p_msg_item_fw_single_img, null);

                TextView text_tv = (TextView) view.findViewById(R.id.text_tv);
                ImageView image_view = (ImageView) view.findViewById(R.id.image_view);


                ((FwSingleImageHolder) holder).text_tv = text_tv;
                ((FwSingleImageHolder) holder).image_view = image_view;

            } else if (viewType == VIEW_TYPE_NORMAL_MULTI_IMAGE) {

                holder = new NormalMultiImageHolder(convertView);
                view = this.mInflater.inflate(R.layout.p_msg_item_normal_multi_img, null);

                MyGridView grid_view = view.findViewById(R.id.grid_view);

                ((NormalMultiImageHolder) holder).grid_view = grid_view;

            } else if (viewType == VIEW_TYPE_FW_MULTI_IMAGE) {

                holder = new FwMultiImageHolder(convertView);
                view = this.mInflater.inflate(R.layout.p_msg_item_fw_multi_img, null);

                TextView text_tv = (TextView) view.findViewById(R.id.text_tv);
                MyGridView grid_view = (MyGridView) view.findViewById(R.id.grid_view);

                ((FwMultiImageHolder) holder).text_tv = text_tv;
                ((FwMultiImageHolder) holder).grid_view = grid_view;

            } else if (viewType == VIEW_TYPE_NORMAL_VOICE) {

                holder = new NormalVoiceHolder(convertView);
                view = this.mInflater.inflate(R.layout.p_msg_item_normal_voice, null);

                ImageView img_view = view.findViewById(R.id.img_view);
                ImageView voice_action_img = view.findViewById(R.id.voice_action_img);
                TextView voice_desc_tv = view.findViewById(R.id.voice_desc_tv);

                ((NormalVoiceHolder) holder).img_view = img_view;
                ((NormalVoiceHolder) holder).voice_desc_tv = voice_desc_tv;
                ((NormalVoiceHolder) holder).voice_action_img = voice_action_img;

            } else if (viewType == VIEW_TYPE_FW_VOICE) {

                holder = new FwVoiceHolder(convertView);
                view = this.mInflater.inflate(R.layout.p_msg_item_fw_voice, null);

                TextView text_tv = (TextView) view.findViewById(R.id.text_tv);
                ImageView img_view = view.findViewById(R.id.img_view);
                ImageView voice_action_img = view.findViewById(R.id.voice_action_img);
                TextView voice_desc_tv = view.findViewById(R.id.voice_desc_tv);

                ((FwVoiceHolder) holder).text_tv = text_tv;
                ((FwVoiceHolder) holder).img_view = img_view;
                ((FwVoiceHolder) holder).voice_desc_tv = voice_desc_tv;
                ((FwVoiceHolder) holder).voice_action_img = voice_action_img;

            } else if (viewType == VIEW_TYPE_NORMAL_VIDEO) {

                holder = new NormalVideoHolder(convertView);
                view = this.mInflater.inflate(R.layout.p_msg_item_normal_video, null);

                ImageView video_thumb_img = view.findViewById(R.id.video_thumb_img);
                View video_cell_root = view.findViewById(R.id.video_cell_root);

                ((NormalVideoHolder) holder).video_thumb_img = video_thumb_img;
                ((NormalVideoHolder) holder).video_cell_root = video_cell_root;

            } else if (viewType == VIEW_TYPE_FW_VIDEO) {

                holder = new FwVideoHolder(convertView);
                view = this.mInflater.inflate(R.layout.p_msg_item_fw_video, null);

                TextView text_tv = view.findViewById(R.id.text_tv);
                ImageView video_thumb_img = view.findViewById(R.id.video_thumb_img);
                TextView video_desc_tv = view.findViewById(R.id.video_desc_tv);
                View video_cell_root = view.findViewById(R.id.video_cell_root);

                ((FwVideoHolder) holder).text_tv = text_tv;
                ((FwVideoHolder) holder).video_thumb_img = video_thumb_img;
                ((FwVideoHolder) holder).video_desc_tv = video_desc_tv;
                ((FwVideoHolder) holder).video_cell_root = video_cell_root;

            } else if (viewType == VIEW_TYPE_NORMAL_FILE) {
                holder = new NormalFileHolder(convertView);
                view = this.mInflater.inflate(R.layout.p_msg_item_normal_file, null);

                RelativeLayout file_click = view.findViewById(R.id.collection_file);
                TextView file_name = view.findViewById(R.id.file_name);
                ImageView file_img = view.findViewById(R.id.file_img);

                ((NormalFileHolder) holder).text_tv = file_name;
                ((NormalFileHolder) holder).file_click = file_click;
                ((NormalFileHolder) holder).file_image = file_img;

            } else if (viewType == VIEW_TYPE_NORMAL_LINK) {

                holder = new NormalLinkHolder(convertView);
                view = this.mInflater.inflate(R.layout.p_msg_item_normal_link, null);

                LinearLayout link_ll = view.findViewById(R.id.link_ll);
                ImageView link_iv = view.findViewById(R.id.link_iv);
                TextView link_text_tv = view.findViewById(R.id.link_text_tv);

                ((NormalLinkHolder) holder).link_tv = link_text_tv;
                ((NormalLinkHolder) holder).link_click = link_ll;
                ((NormalLinkHolder) holder).link_image = link_iv;

            }

            // These lookups work for every holder subclass because all of them wrap the same body
            // layout.
            holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
            holder.nick_name_tv = (TextView) convertView.findViewById(R.id.nick_name_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.body_tv = (HttpTextView) convertView.findViewById(R.id.body_tv);
            holder.body_tvS = (HttpTextView) convertView.findViewById(R.id.body_tvS);
            holder.open_tv = (TextView) convertView.findViewById(R.id.open_tv);
            holder.content_fl = (FrameLayout) convertView.findViewById(R.id.content_fl);
            holder.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);

            holder.llOperator = convertView.findViewById(R.id.llOperator);
            holder.llThumb = convertView.findViewById(R.id.llThumb);
            holder.ivThumb = (CheckableImageView) convertView.findViewById(R.id.ivThumb);
            holder.tvThumb = (TextView) convertView.findViewById(R.id.tvThumb);
            holder.llComment = convertView.findViewById(R.id.llComment);
            holder.ivComment = (CheckableImageView) convertView.findViewById(R.id.ivComment);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
            holder.llCollection = convertView.findViewById(R.id.llCollection);

            holder.llmore = convertView.findViewById(R.id.llmore);

            holder.ivCollection = (CheckableImageView) convertView.findViewById(R.id.ivCollection);
            holder.llReport = convertView.findViewById(R.id.llReport);
            holder.location_tv = (TextView) convertView.findViewById(R.id.location_tv);
            holder.multi_praise_tv = (TextView) convertView.findViewById(R.id.multi_praise_tv);
            holder.tvLoadMore = (TextView) convertView.findViewById(R.id.tvLoadMore);
            holder.line_v = convertView.findViewById(R.id.line_v);

            holder.command_listView = (ListView) convertView.findViewById(R.id.command_listView);
            // A null divider removes the separator lines between comment rows.
            holder.command_listView.setDivider(null);

            if (view != null) {
                // video child views get FrameLayout params aligned to the top-start corner
                if (viewType == VIEW_TYPE_NORMAL_VIDEO || viewType == VIEW_TYPE_FW_VIDEO) {
                    // The child came from a parentless inflate, so src is normally null and new
                    // WRAP_CONTENT FrameLayout params are made. Existing FrameLayout params are
                    // reused, and other params give only their width and height. Non-video
                    // children are added without params, so the FrameLayout's defaults apply to
                    // them.
                    ViewGroup.LayoutParams src = view.getLayoutParams();
                    FrameLayout.LayoutParams fitParams;
                    if (src instanceof FrameLayout.LayoutParams) {
                        fitParams = (FrameLayout.LayoutParams) src;
                    } else {
                        fitParams = new FrameLayout.LayoutParams(
                                src != null ? src.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                                src != null ? src.height : ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    fitParams.gravity = Gravity.TOP | Gravity.START;
                    view.setLayoutParams(fitParams);
                }
                holder.content_fl.addView(view);
            }
        }


        return holder;
    }

    /**
     * Chooses a post's layout and also normalizes the post in place: an isAllowComment other than
     * 1 becomes 0, and an image post (content type 2) without resources becomes a text post (type
     * 1). A source of 0 selects the Normal layouts and any other source the Fw ones. For example,
     * type 2 with one resource of type 2 and source 5 gives VIEW_TYPE_FW_VIDEO, and type 2 with
     * three image resources and source 0 gives VIEW_TYPE_NORMAL_MULTI_IMAGE. Types 5 and 6 ignore
     * the source, and unknown types fall back to NORMAL_TEXT.
     */
    @Override
    public int getItemMyViewType(int position) {
        PublicMessage item = this.mData.get(position);
        // isOwnItem is 1 when the source is 0 and 0 otherwise; the branches below test it against
        // 0.
        int isOwnItem = item.getSource() != 0 ? 0 : 1;
        if (item.getIsAllowComment() == 1) {
            item.setIsAllowComment(1);
        } else {
            item.setIsAllowComment(0);
        }
        int viewType = VIEW_TYPE_NORMAL_TEXT;

        // 1文字
        if (item.getContentType() == 1) {
            if (isOwnItem != 0) {
                viewType = VIEW_TYPE_NORMAL_TEXT;
            } else {
                viewType = VIEW_TYPE_FW_TEXT;
            }

        } else if (item.getContentType() == 2) { //图片

            // Returning here keeps the size checks below away from a null list. The rewritten
            // content type makes later calls treat the post as text from the start.
            if (item.getResourceList() == null || item.getResourceList().size() == 0) {
                item.setContentType(1);

                if (isOwnItem != 0) {
                    viewType = VIEW_TYPE_NORMAL_TEXT;
                } else {
                    viewType = VIEW_TYPE_FW_TEXT;
                }

                return viewType;
            }
            // A lone video resource gets a video layout even though the post is typed as images,
            // and a lone non-video resource gets a single-image layout. Two or more resources
            // always use the grid, even if some of them are videos.
            if (item.getResourceList().size() == 1 && isVideoResource(item.getResourceList().get(0))) {
                if (isOwnItem != 0) {
                    viewType = VIEW_TYPE_NORMAL_VIDEO;
                } else {
                    viewType = VIEW_TYPE_FW_VIDEO;
                }

            } else if (item.getResourceList().size() <= 1) {

                if (isOwnItem != 0) {
                    viewType = VIEW_TYPE_NORMAL_SINGLE_IMAGE;
                } else {
                    viewType = VIEW_TYPE_FW_SINGLE_IMAGE;
                }

            } else {

                if (isOwnItem != 0) {
                    viewType = VIEW_TYPE_NORMAL_MULTI_IMAGE;
                } else {
                    viewType = VIEW_TYPE_FW_MULTI_IMAGE;
                }

            }
        } else if (item.getContentType() == 3) { // 音频

            if (isOwnItem != 0) {
                viewType = VIEW_TYPE_NORMAL_VOICE;
            } else {
                viewType = VIEW_TYPE_FW_VOICE;
            }
        } else if (item.getContentType() == 4) { //视频

            if (isOwnItem != 0) {
                viewType = VIEW_TYPE_NORMAL_VIDEO;
            } else {
                viewType = VIEW_TYPE_FW_VIDEO;
            }

        } else if (item.getContentType() == 5) { //文件
            viewType = VIEW_TYPE_NORMAL_FILE;
        } else if (item.getContentType() == 6) { //链接
            viewType = VIEW_TYPE_NORMAL_LINK;
        }
        return viewType;
    }

    /**
     * Decides by resource type first and then by URL. Type 2 returns true at once. Otherwise the
     * URL is lower-cased with Locale.US, any query after '?' is cut off, and the path is checked
     * for common video extensions. Last, the whole lower-cased URL, query included, is searched
     * for marker substrings. For example, "clip.MP4?x=1" becomes "clip.mp4?x=1", its path
     * "clip.mp4" ends with ".mp4", and the result is true. A null resource or an empty URL gives
     * false.
     */
    public static boolean isVideoResource(Resource resource) {
        if (resource == null) {
            return false;
        }
        // resource type 2 = video
        if (resource.getResourceType() == 2) {
            return true;
        }
        String url = resource.getResourceUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        int q = lower.indexOf('?');
        String path = q >= 0 ? lower.substring(0, q) : lower;
        if (path.endsWith(".mp4") || path.endsWith(".mov") || path.endsWith(".3gp")
                || path.endsWith(".mkv") || path.endsWith(".webm") || path.endsWith(".m4v")
                || path.endsWith(".m3u8")) {
            return true;
        }
        return lower.contains("/video/") || lower.contains("shortvideo") || lower.contains("short_video")
                || lower.contains("type=video") || lower.contains("mime=video") || lower.contains("format=mp4");
    }

    /**
     * Loads one picture with fitCenter and a gray placeholder and error image. Once the drawable
     * is ready, ImageLayoutUtils sizes the ImageView from the picture's intrinsic width and
     * height. Both listener methods return false, so Glide still puts the drawable, or the error
     * image, into the view itself.
     */
    private void loadSingleMomentImage(final ImageView imageView, String url) {
        Glide.with(mContext)
                .load(url)
                .fitCenter()
                .placeholder(R.mipmap.default_gray)
                .error(R.mipmap.default_gray)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null && imageView != null) {
                            ImageLayoutUtils.applyPreviewImageSize(mContext, imageView,
                                    resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    private void playMomentVideo(String video) {
        if (TextUtils.isEmpty(video) || !(mContext instanceof Activity)) {
            return;
        }
        Activity act = (Activity) mContext;
        try {
            String httpUrl = ChatDataHelper.normalizeHttpPlayUrl(video);
            if (TextUtils.isEmpty(httpUrl) && !TextUtils.isEmpty(video)
                    && (video.startsWith("http://") || video.startsWith("https://"))) {
                httpUrl = video.trim();
            }
            if (!TextUtils.isEmpty(httpUrl)) {
                String dir = ReceivedShortVideoHelper.getShortVideoCacheDir(mContext);
                if (TextUtils.isEmpty(dir)) {
                    RingToast.show(mContext.getString(R.string.ShortVideoPlayerActivity5));
                    return;
                }
                Intent intent = com.selsatec.android.IntentFactory.createShortVideoPlayerIntentForUrl(act, httpUrl, dir, null);
                // The extra carries the URL or path that was actually chosen, next to the data
                // already packed by the intent factory.
                intent.putExtra("__albumForwardVideoUrl__", httpUrl);
                act.startActivity(intent);
                return;
            }
            if (new File(video).exists()) {
                Intent intent = com.selsatec.android.IntentFactory.createShortVideoPlayerIntentForLocalFile(act, video);
                intent.putExtra("__albumForwardVideoUrl__", video);
                act.startActivity(intent);
            } else {
                RingToast.show(mContext.getString(R.string.ShortVideoPlayerActivity5));
            }
        } catch (Exception e) {
            RingLog.e(TAG, "playMomentVideo", e);
            RingToast.show(mContext.getString(R.string.ShortVideoPlayerActivity5));
        }
    }

    /**
     * Recomputes the view type for the position, which also normalizes the post, and fills the
     * shared parts first. These are the avatar, name, text, time, delete entry, thumb and comment
     * counts, praise names, comment list and location. The media part that depends on the type
     * comes last. Clickable views get the post, holder and position as tags, so onClick and the
     * popups can act on them later.
     */
    @Override
    public void bindMyViewHolder(RecyclerView.ViewHolder holder, int position) {

        final int viewType = getItemMyViewType(position);

        if (viewType >= BABE_TYPE1 && viewType < 6000) {

            final PublicMessage item = this.mData.get(position);

            final ViewHolder holder_outer = (ViewHolder) holder;
            String friendUid = item.getUserId();

            AvatarLoader.loadUserAvatar(holder_outer.avatar_img, friendUid);

            //昵称....
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String userUid = item.getUserId();


            Friend frendinfo = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(item.getUserId());

            // A buddy remark from the local roster replaces the post's nickname. Non-friends, and
            // friends without a remark, see the nickname.
            if (frendinfo != null && !TextUtils.isEmpty(frendinfo.getBuddyRemark())) {

                holder_outer.nick_name_tv.setText(frendinfo.getBuddyRemark());
            } else {

                holder_outer.nick_name_tv.setText(item.getNickName());
            }

            item.getSource();
            String content = item.getPublishContent();
            //检查内容
            if (TextUtils.isEmpty(content)) {

                holder_outer.body_tv.setVisibility(View.GONE);
                holder_outer.body_tvS.setVisibility(View.GONE);
                holder_outer.open_tv.setVisibility(View.GONE);
            } else {
                // The text goes through StringUtils.replaceSpecialChar and then gets emoji spans.
                // Both text views receive the same spannable, so expanding only swaps which one is
                // visible.
                content = StringUtils.replaceSpecialChar(content);

                SpannableString desiContent = EmotionUtils.buildEmojiText(holder_outer.body_tv, content);

                holder_outer.body_tv.setText(desiContent);
                holder_outer.body_tvS.setText(desiContent);
                // Texts of 200 characters or more show body_tv with a full_text toggle, and
                // shorter texts show body_tv alone. The length is measured on the emoji-built text
                // already set into body_tv. For example, a 250-character text shows body_tv plus a
                // visible full_text button.
                if (holder_outer.body_tv.getText().length() >= 200) {
                    holder_outer.body_tv.setVisibility(View.VISIBLE);
                    holder_outer.body_tvS.setVisibility(View.GONE);

                    holder_outer.open_tv.setText(mContext.getResources().getString(R.string.full_text));
                    holder_outer.open_tv.setVisibility(View.VISIBLE);
                } else {
                    holder_outer.body_tv.setVisibility(View.VISIBLE);
                    holder_outer.body_tvS.setVisibility(View.GONE);
                    holder_outer.open_tv.setVisibility(View.GONE);
                }
                // A post the user has already expanded overrides the choice above: body_tvS shows
                // with a pack_up label. This runs even for short texts, as long as the map holds
                // true for the message id.
                if (mClickOpenMaps.containsKey(item.getMessageId()) && mClickOpenMaps.get(item.getMessageId())) {
                    holder_outer.body_tv.setVisibility(View.GONE);
                    holder_outer.body_tvS.setVisibility(View.VISIBLE);
                    holder_outer.open_tv.setVisibility(View.VISIBLE);
                    holder_outer.open_tv.setText(mContext.getResources().getString(R.string.pack_up));

                }


                // setUrlText gets the spannable that is already set, so URL handling works on top
                // of the emoji spans.
                holder_outer.body_tv.setUrlText(holder_outer.body_tv.getText());
                holder_outer.body_tvS.setUrlText(holder_outer.body_tvS.getText());
            }


            // onClick reads this position tag back in its body_tv case.
            holder_outer.body_tv.setTag(position);
            holder_outer.body_tv.setOnClickListener(this);
            holder_outer.body_tv.setOnLongClickListener(v -> {
                showBodyTextLongClickDialog(holder_outer.body_tv.getText().toString(), holder_outer.body_tv);
                return true;
            });
            holder_outer.body_tvS.setOnLongClickListener(v -> {
                showBodyTextLongClickDialog(holder_outer.body_tvS.getText().toString(), holder_outer.body_tvS);
                return true;
            });

            // Toggles expansion for this message. The first tap on a message stores true, and
            // later taps flip the stored value. For example, with no entry a tap stores true and
            // shows body_tvS with pack_up; the next tap stores false and goes back to body_tv with
            // full_text.
            holder_outer.open_tv.setOnClickListener((v) -> {
                boolean isOpen = false;
                if (mClickOpenMaps.containsKey(item.getMessageId())) {
                    isOpen = !mClickOpenMaps.get(item.getMessageId());
                } else {
                    isOpen = true;
                }
                mClickOpenMaps.put(item.getMessageId(), isOpen);
                if (isOpen) {
                    holder_outer.body_tv.setVisibility(View.GONE);
                    holder_outer.body_tvS.setVisibility(View.VISIBLE);
                    holder_outer.open_tv.setText(mContext.getResources().getString(R.string.pack_up));
                } else {
                    holder_outer.body_tv.setVisibility(View.VISIBLE);
                    holder_outer.body_tvS.setVisibility(View.GONE);

                    holder_outer.open_tv.setText(mContext.getResources().getString(R.string.full_text));
                }
            });

            //发布时间
            holder_outer.time_tv.setText("" + MTimeUtils.getCalendarFriendlyTimeDesc(mContext, item.getTime()));
            //删除文案
            holder_outer.delete_tv.setText(mContext.getResources().getString(R.string.friend_circle_delete_say));
            //是否显示删除入口
            if (userUid.equals(UserInforManager.getInstance().getUserInfo().getUser_uid())) {
                //如果是自己的消息
                holder_outer.delete_tv.setVisibility(View.VISIBLE);

                //为delete view绑定这条消息，表示是哪条消息要被删除
                holder_outer.delete_tv.setTag(R.id.tag_1, item);
                // The post is read back from the tag set just above, so the dialog deletes the
                // post that was bound to this view last.
                holder_outer.delete_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicMessage item = (PublicMessage) v.getTag(R.id.tag_1);
                        showDeleteMsgDialog(item);
                    }
                });
            } else {
                // Other users' posts hide the entry and drop any listener left on the view by a
                // recycled row of the user's own post.
                holder_outer.delete_tv.setVisibility(View.GONE);
                holder_outer.delete_tv.setOnClickListener(null);
            }

            //是否赞过
            holder_outer.ivThumb.setChecked(1 == item.getIsPraise() ? true : false);
            // The checked state and the count come straight from the post; praiseOrCancel later
            // updates both in place after a successful request.
            holder_outer.tvThumb.setText(String.valueOf(item.getPraiseCount()));

            // llThumb and llmore store the holder in tag_1, the position in tag_2 and the post in
            // tag_3. onClick and the more-popup entries read them back in that order.
            holder_outer.llThumb.setTag(R.id.tag_1, holder_outer);
            holder_outer.llThumb.setTag(R.id.tag_2, position);
            holder_outer.llThumb.setTag(R.id.tag_3, item);
            holder_outer.llThumb.setOnClickListener(this);

            holder_outer.llmore.setTag(R.id.tag_1, holder_outer);
            holder_outer.llmore.setTag(R.id.tag_2, position);
            holder_outer.llmore.setTag(R.id.tag_3, item);
            holder_outer.llmore.setOnClickListener(this);


            holder_outer.tvComment.setText(String.valueOf(item.getCommentCount()));
            // llComment uses the reverse order, with the position in tag_1 and the holder in
            // tag_2. onClick's llComment case reads them that way, so the two orders must be kept
            // apart.
            holder_outer.llComment.setTag(R.id.tag_1, position);
            holder_outer.llComment.setTag(R.id.tag_2, holder_outer);
            holder_outer.llComment.setOnClickListener(this);

            // Builds a comma-separated line of clickable names from the praises the post carries,
            // using the remark when present and the nickname otherwise. A comma follows a
            // non-empty name unless it is the last entry. If the post's praise count is larger
            // than the list, praise_ending_place_holder formatted with the count is appended. For
            // example, praises for Ann and Bo with a count of 12 give "Ann,Bo" followed by the
            // placeholder for 12.
            List<Praise> multiPraise = item.getPraises();
            if (multiPraise != null && multiPraise.size() > 0) {
                SpannableStringBuilder praiseBuild = new SpannableStringBuilder();
                for (int i = 0; i < multiPraise.size(); i++) {
                    Praise praise = multiPraise.get(i);
                    String itemPraiseName = "";
                    if (TextUtils.isEmpty(praise.getBuddyRemark())) {
                        itemPraiseName = itemPraiseName + praise.getNickname();
                    } else {
                        itemPraiseName = praise.getBuddyRemark();
                    }

                    if (!TextUtils.isEmpty(itemPraiseName)) {
                        UserClickableSpan.setClickableSpan(this.mContext, praiseBuild, itemPraiseName, multiPraise.get(i).getUserUid());
                        if (i < multiPraise.size() - 1) {
                            praiseBuild.append(",");
                        }
                    }
                }
                // An empty result hides the line. Clearing the text removes spans left over from a
                // recycled row.
                if (TextUtils.isEmpty(praiseBuild)) {
                    if (holder_outer.multi_praise_tv.getVisibility() != View.GONE) {
                        holder_outer.multi_praise_tv.setVisibility(View.GONE);
                    }
                    holder_outer.multi_praise_tv.setText("");
                } else {
                    if (item.getPraiseCount() > multiPraise.size()) {
                        praiseBuild.append(mContext.getString(R.string.praise_ending_place_holder, item.getPraiseCount()));
                    }
                    if (holder_outer.multi_praise_tv.getVisibility() != View.VISIBLE) {
                        holder_outer.multi_praise_tv.setVisibility(View.VISIBLE);
                    }
                    holder_outer.multi_praise_tv.setText(praiseBuild);
                }
            } else {
                if (holder_outer.multi_praise_tv.getVisibility() != View.GONE) {
                    holder_outer.multi_praise_tv.setVisibility(View.GONE);
                }
                holder_outer.multi_praise_tv.setText("");
            }
            // JitsiCallManager serves as the movement method that handles taps on the name spans.
            // Setting an empty click listener still marks the view clickable.
            holder_outer.multi_praise_tv.setLinksClickable(true);
            holder_outer.multi_praise_tv.setMovementMethod(JitsiCallManager.getInstance());
            holder_outer.multi_praise_tv.setOnClickListener(vv -> {
            });


            //绑定评论列表

            List<Comment> comments = item.getComments();

            // A fresh comment adapter is built on every bind. When the message has a comment list,
            // the adapter keeps that same list object, so later pages and comments added by the
            // request callbacks land in the message itself and survive rebinding. When the list is
            // null, the adapter gets its own empty list, which the message takes on its first comment.
            final CommentAdapter adapter = new CommentAdapter(position, comments, holder_outer);


            // tvLoadMore starts hidden on every bind and is shown only when the post reports more
            // comments than it carries. For example, a commentCount of 14 with 10 loaded shows it,
            // and a tap fetches the next page into the adapter just built.
            holder_outer.command_listView.setVisibility(View.VISIBLE);
            holder_outer.command_listView.setAdapter(adapter);
            holder_outer.tvLoadMore.setVisibility(View.GONE);
            if (comments != null && comments.size() > 0) {
                //要显示评论才显示这条水平线

                if (holder_outer.line_v.getVisibility() != View.VISIBLE) {
                    holder_outer.line_v.setVisibility(View.VISIBLE);
                }
                if (item.getCommentCount() > comments.size()) {
                    holder_outer.tvLoadMore.setVisibility(View.VISIBLE);
                    holder_outer.tvLoadMore.setOnClickListener(v -> loadCommentsNextPage(holder_outer.tvLoadMore, item.getMessageId(), adapter));
                }
            } else {
                if (holder_outer.line_v.getVisibility() != View.GONE) {
                    holder_outer.line_v.setVisibility(View.GONE);
                }
            }

            // The post is stored on location_tv as tag_1 whether or not the location is shown.
            if (!TextUtils.isEmpty(item.getLocation())) {
                holder_outer.location_tv.setText(item.getLocation());
                holder_outer.location_tv.setVisibility(View.VISIBLE);
            } else {
                holder_outer.location_tv.setVisibility(View.GONE);
            }
            holder_outer.location_tv.setTag(R.id.tag_1, item);

            // Returns early when mContext is null or UiUtils.isNormalClick rejects the click. The
            // user's own avatar opens UserInfoActivity. A friend's avatar opens the friend info
            // screen from IntentFactory, which casts mContext to Activity. For anyone not in the
            // local roster, QueryFriendAsyc looks the user up instead.
            holder_outer.avatar_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext == null) return;
                    if (!UiUtils.isNormalClick(v)) {
                        return;
                    }
                    if (item.getUserId().equals(UserInforManager.getInstance().getUserUid())) {
                        Intent intent = new Intent(mContext, UserInfoActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Friend frendinfo = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(item.getUserId());
                        if (frendinfo == null) {
                            new QueryFriendAsyc(mContext).queryFriend(item.getUserId(), true);
                        } else {
                            mContext.startActivity(IntentFactory.createFriendInfoIntent((Activity) mContext, frendinfo, false));
                        }

                    }

                }
            });

            // Normal text posts have no child view, so the empty content frame is hidden.
            if (viewType == VIEW_TYPE_NORMAL_TEXT) {
                holder_outer.content_fl.setVisibility(View.GONE);
            } else if (viewType == VIEW_TYPE_FW_TEXT) {


            } else if (viewType == VIEW_TYPE_NORMAL_SINGLE_IMAGE) {
                ImageView image_view = ((NormalSingleImageHolder) holder).image_view;
                // Only the first resource is used. A missing URL or a video resource clears and
                // hides the image; a single video normally gets the video layout from
                // getItemMyViewType already. Otherwise the picture loads, and a tap opens the
                // XPopup viewer for it.
                Resource src = item.getFristRescorceOriginal();
                if (src == null || TextUtils.isEmpty(src.getResourceUrl())) {
                    image_view.setImageBitmap(null);
                    image_view.setVisibility(View.GONE);
                } else if (isVideoResource(src)) {
                    image_view.setImageBitmap(null);
                    image_view.setVisibility(View.GONE);
                } else {
                    loadSingleMomentImage(image_view, src.getResourceUrl());

                    //设置image事件，比如说点击
                    image_view.setOnClickListener(new SingleImageClickListener(item, src, holder_outer));
                    image_view.setVisibility(View.VISIBLE);
                }
            } else if (viewType == VIEW_TYPE_FW_SINGLE_IMAGE) {
                FwSingleImageHolder fwSingleImageHolder = (FwSingleImageHolder) holder;
                // Same steps as the Normal single-image branch, applied to the Fw holder's image
                // view.
                Resource src = item.getFristRescorceOriginal();
                if (src == null || TextUtils.isEmpty(src.getResourceUrl())) {
                    fwSingleImageHolder.image_view.setImageBitmap(null);
                    fwSingleImageHolder.image_view.setVisibility(View.GONE);
                } else if (isVideoResource(src)) {
                    fwSingleImageHolder.image_view.setImageBitmap(null);
                    fwSingleImageHolder.image_view.setVisibility(View.GONE);
                } else {
                    loadSingleMomentImage(fwSingleImageHolder.image_view, src.getResourceUrl());

                    //设置image事件，比如说点击
                    fwSingleImageHolder.image_view.setOnClickListener(new SingleImageClickListener(item, src, holder_outer));
                    fwSingleImageHolder.image_view.setVisibility(View.VISIBLE);
                }

            } else if (viewType == VIEW_TYPE_NORMAL_MULTI_IMAGE) {
                MyGridView grid_view = ((NormalMultiImageHolder) holder).grid_view;

                // Each bind makes a fresh grid adapter over the post's own resource list. The
                // click listener copies that list for the image viewer.
                if (item.getResourceList() == null || item.getResourceList().size() <= 0) {
                    grid_view.setAdapter(null);
                } else {
                    ImagesInnerGridViewAdapter gridAdapter = new ImagesInnerGridViewAdapter(mContext, item.getResourceList());
                    grid_view.setAdapter(gridAdapter);
                    grid_view.setOnItemClickListener(new MultipleImagesClickListener(item, item.getResourceList(), holder_outer));
                }
            } else if (viewType == VIEW_TYPE_FW_MULTI_IMAGE) {
                MyGridView grid_view = ((FwMultiImageHolder) holder).grid_view;

                if (item.getResourceList() == null || item.getResourceList().size() <= 0) {
                    grid_view.setAdapter(null);
                } else {
                    ImagesInnerGridViewAdapter gridAdapter = new ImagesInnerGridViewAdapter(mContext, item.getResourceList());
                    grid_view.setAdapter(gridAdapter);
                    grid_view.setOnItemClickListener(new MultipleImagesClickListener(item, item.getResourceList(), holder_outer));
                }
            } else if (viewType == VIEW_TYPE_NORMAL_VIDEO) {
                // Both video layouts bind the same way. The first resource's URL is logged through
                // FriendCircleDataLog and handed to Glide as the thumbnail source with centerCrop,
                // and a tap anywhere on the cell plays it. An empty URL hides the thumbnail and
                // removes any click listener left by a recycled row.
                NormalVideoHolder videoHolder = (NormalVideoHolder) holder;
                Resource videoResource = item.getFristRescorceOriginal();
                String videoUrl = videoResource != null ? videoResource.getResourceUrl() : null;
                FriendCircleDataLog.logVideoBind(item, viewType, position);
                if (TextUtils.isEmpty(videoUrl)) {
                    videoHolder.video_thumb_img.setImageBitmap(null);
                    videoHolder.video_thumb_img.setVisibility(View.GONE);
                    videoHolder.video_cell_root.setOnClickListener(null);
                } else {
                    RequestOptions videoOpts = new RequestOptions()
                            .placeholder(R.mipmap.default_gray)
                            .error(R.mipmap.default_gray)
                            .centerCrop();
                    Glide.with(mContext).load(videoUrl).apply(videoOpts).into(videoHolder.video_thumb_img);
                    videoHolder.video_thumb_img.setVisibility(View.VISIBLE);
                    final String finalVideoUrl = videoUrl;
                    videoHolder.video_cell_root.setOnClickListener(v -> playMomentVideo(finalVideoUrl));
                }
            } else if (viewType == VIEW_TYPE_FW_VOICE) {

            } else if (viewType == VIEW_TYPE_FW_VIDEO) {
                // Same steps as the Normal video branch, applied to the Fw holder's views.
                FwVideoHolder videoHolder = (FwVideoHolder) holder;
                Resource videoResource = item.getFristRescorceOriginal();
                String videoUrl = videoResource != null ? videoResource.getResourceUrl() : null;
                FriendCircleDataLog.logVideoBind(item, viewType, position);
                if (TextUtils.isEmpty(videoUrl)) {
                    videoHolder.video_thumb_img.setImageBitmap(null);
                    videoHolder.video_thumb_img.setVisibility(View.GONE);
                    videoHolder.video_cell_root.setOnClickListener(null);
                } else {
                    RequestOptions videoOpts = new RequestOptions()
                            .placeholder(R.mipmap.default_gray)
                            .error(R.mipmap.default_gray)
                            .centerCrop();
                    Glide.with(mContext).load(videoUrl).apply(videoOpts).into(videoHolder.video_thumb_img);
                    videoHolder.video_thumb_img.setVisibility(View.VISIBLE);
                    final String finalVideoUrl = videoUrl;
                    videoHolder.video_cell_root.setOnClickListener(v -> playMomentVideo(finalVideoUrl));
                }
            }

        }
    }

    /**
     * 加载评论的下一页
     *
     * @param tv        加载更多按钮
     * @param messageId 发布ID
     */
    private void loadCommentsNextPage(TextView tv, String messageId, CommentAdapter adapter) {
        if (adapter.isLoading()) { // 防止多次点击导致的重复请求
            return;
        }

        // The loading flag keeps requests for the same adapter from overlapping. It is cleared on
        // error and after a non-empty page.
        adapter.setLoading(true);
        int count = adapter.getCount();
        // Pages hold 10 comments. The pages already covered are count/10 rounded up, and the page
        // after them is requested. For example, 10 loaded gives (10+9)/10 = 1 and asks for page 2,
        // 20 loaded asks for page 3, and 0 loaded asks for page 1.
        int pageIndex = (count + 9) / 10;  //评论每10条数据一页
        pageIndex++;

        // The message id on the button lets the response check that the button still belongs to
        // the same post before hiding it. The check uses ==, so it holds only while the tag is the
        // same String object.
        tv.setTag(messageId);
        ParamMap params = new ParamMap();
        params.putEncode("pageIndex", String.valueOf(pageIndex));
        params.putEncode("pageSize", String.valueOf(10));
        params.putEncode("dynamicId", messageId);

        HttpUtil.addPostRequest(ApiUrls.COMMENT_PAGE, params, new DataCallBack<List<Comment>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onErrors(String msg, boolean isNetLinkError) {
                adapter.setLoading(false);
                RingToast.show(mContext.getString(R.string.tip_comment_load_error));
            }

            @Override
            public void onResponse(List<Comment> braceletList) {
                // A non-empty page is appended through the adapter, which shares the post's
                // comment list when the post has one. An empty page shows tip_no_more and may hide
                // the button. The loading flag stays set in that case, so later load requests
                // through this adapter return at once.
                if (braceletList.size() > 0) {
                    adapter.addAll(braceletList);
                    adapter.setLoading(false);
                } else {
                    RingToast.show(mContext.getResources().getString(R.string.tip_no_more));
                    if (tv.getTag() == messageId) {
                        tv.setVisibility(View.GONE);
                    }
                }
            }
        }, (HBaseActivity) mContext);
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        // Serves every view given `this` as its click listener in bind. The body_tv case only
        // reads its position tag.
        switch (v.getId()) {
            case R.id.body_tv: {
                int pos = (int) v.getTag();
            }
            break;

            case R.id.llThumb:
                ViewHolder holder = (ViewHolder) v.getTag(R.id.tag_1);
                int position = Integer.valueOf(v.getTag(R.id.tag_2).toString());
                PublicMessage item = (PublicMessage) v.getTag(R.id.tag_3);
                int isPraise = 0;
                // Asks for praise (1) when the post is not praised yet and for cancel (0) when it
                // is. praiseOrCancel sends the request and updates the row.
                if (item.getIsPraise() == 1) {

                }else{
                    isPraise = 1;
                }
                praiseOrCancel(holder, item, position, isPraise);
                break;
            case R.id.llmore:
                // Shows a popup with praise and comment entries next to the button. Its entries
                // read the holder, position and post from the tags of the llmore view v, not from
                // the popup views that were tapped, and dismiss the popup afterwards.
                int[] location = new int[2];
                v.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                PublicMessage pm = (PublicMessage) v.getTag(R.id.tag_3);
                View pview = mInflater.inflate(R.layout.layout_pop_more, null);
                TextView tvThumb = pview.findViewById(R.id.tvThumb);
                if (tvThumb != null && pm != null) {
                    // The label follows the current praise state and shows the cancel text when
                    // the post is already praised.
                    tvThumb.setText(pm.getIsPraise() == 1 ? mContext.getString(R.string.layout_pop_more1_cancel) :
                            mContext.getString(R.string.layout_pop_more1));
                }
                pview.findViewById(R.id.llThumb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        ViewHolder holder = (ViewHolder) v.getTag(R.id.tag_1);
                        int position = Integer.valueOf(v.getTag(R.id.tag_2).toString());
                        PublicMessage item = (PublicMessage) v.getTag(R.id.tag_3);
                        int isPraise = item.getIsPraise() == 1 ? 0 : 1;
                        invokePraiseOrCancel(FriendCircleAdapter.this, holder, item, position, isPraise);
                        popupBigPhoto.dismiss();
                    }
                });
                pview.findViewById(R.id.llComment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v3) {
                        int position3 = Integer.valueOf(v.getTag(R.id.tag_2).toString());
                        ViewHolder holder3 = (ViewHolder) v.getTag(R.id.tag_1);
                        onComment(position3, holder3);
                        popupBigPhoto.dismiss();
                    }
                });


                // Each tap makes a new focusable WRAP_CONTENT popup and stores it in
                // popupBigPhoto, so the entry listeners can dismiss it. A tap outside closes it.
                popupBigPhoto = new PopupWindow(pview, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

                popupBigPhoto.setOutsideTouchable(true);
                if (popupBigPhoto.isShowing()) {
                    popupBigPhoto.dismiss();
                } else {
                    float density = DensityHolder.density;
                    // Anchored to the top right of the window: 45dp in from the right edge, and
                    // 10dp above the button's y position in the window. At density 3, for example,
                    // x is (int)135.5 = 135 px and y is location[1] minus 30 px.
                    popupBigPhoto.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, (int) (45.0F * density + 0.5F),
                            location[1] - (int) (10.0F * density + 0.5F));
                }

                break;
            case R.id.llComment:
                // Opens the input bar for this post. The tags are read in llComment's reversed
                // order, position first.
                ViewHolder holder1 = (ViewHolder) v.getTag(R.id.tag_2);
                onComment(Integer.valueOf(v.getTag(R.id.tag_1).toString()), holder1);
                break;


        }

    }

    /**
     * XPopup image loader shared by both viewers. Each image arrives either as a Resource or as a
     * list of them, from which the page position picks one.
     */
    public static class ImageLoader implements XPopupImageLoader {
        private Context mContext;

        public ImageLoader(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void forward(int position, Object uri) {
            // Hands the resource URL to InstantMessageActivity.start, with one code for video
            // resources and another for everything else. A non-Resource input or an empty URL does
            // nothing, and exceptions are printed and swallowed.
            try {
                Resource resource = null;
                if (uri instanceof Resource) {
                    resource = (Resource) uri;
                }

                if (resource == null || TextUtils.isEmpty(resource.getResourceUrl())) return;
                if (isVideoResource(resource)) {
                    InstantMessageActivity.start(mContext, 15, resource.getResourceUrl());
                } else {
                    InstantMessageActivity.start(mContext, 4, resource.getResourceUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            // Downloads the original through Glide and blocks the calling thread on get() until
            // the file is ready. Returns null for a non-Resource input or any failure.
            try {
                if (uri instanceof Resource) {
                    Resource resource = (Resource) uri;
                    file = Glide.with(context).downloadOnly().load(resource.getResourceUrl()).submit().get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }

        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // The position is wrapped by the list size, so page 7 over 3 images maps to index 1.
            // The image loads at SIZE_ORIGINAL, and the DATA strategy caches the fetched source
            // data on disk.
            Resource resource = null;
            if (uri instanceof Resource) {
                resource = (Resource) uri;
            } else {
                if (uri instanceof List) {
                    List<Resource> images = (List<Resource>) uri;
                    position = position % images.size();
                    RingLog.d("ponypony", "" + position);
                    resource = images.get(position);
                }

            }
            if (resource != null && !TextUtils.isEmpty(resource.getResourceUrl())) {
                Glide.with(imageView)
                        .load(resource.getResourceUrl())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.default_gray)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .override(Target.SIZE_ORIGINAL))

                        .into(imageView);
            }
        }
    }

    /**
     * Opens the XPopup viewer for one image, passing the post's praise state and wiring the
     * viewer's praise, detail and comment actions back to this adapter. Praise goes through
     * praiseOrCancelGodetail, which swaps the viewer's icon and rebinds the list. The comment
     * action opens LifeCirclePinlunFragment, which needs a FragmentActivity context.
     */
    public class SingleImageClickListener implements View.OnClickListener {

        private PublicMessage message;
        private Resource resource;
        private ViewHolder viewHolder;

        public SingleImageClickListener(PublicMessage message, Resource resource, ViewHolder viewHolder) {
            this.message = message;
            this.resource = resource;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View view) {
            new XPopup.Builder(mContext)
                    .hasStatusBar(false)
                    .asImageViewer((ImageView) view, resource, false, -1, -1, -1, false,
                            true, true, message.getIsPraise() == 1, new ImageLoader(mContext),
                            new LifeCircleListener() {
                                @Override
                                public void dianzan(ImageView view) {
                                    invokePraiseOrCancelGodetail(FriendCircleAdapter.this, view, message);
                                }

                                @Override
                                public void goDetail() {
                                    LifeCircleDetailActivity.start(mContext, message);
                                }

                                @Override
                                public void pinlun() {
                                    LifeCirclePinlunFragment fragment = new LifeCirclePinlunFragment();
                                    fragment.setListenner(new LifeCirclePinlunFragment.PinlunListener() {
                                        @Override
                                        public void pinlun(String content) {
                                            // Posting goes through requetComment with the holder
                                            // captured at bind time. Its callbacks re-enable the
                                            // bar's send button, so setChatBottomView must have
                                            // run before.
                                            invokeRequetComment(FriendCircleAdapter.this, content, message, viewHolder);

                                        }
                                    });
                                    fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "LifeCirclePinlunFragment");
                                }
                            })
                    .show();
        }
    }

    /**
     * Grid version of the viewer. The resources are copied into a List<Object> for XPopup, and the
     * tapped grid position becomes the first page shown.
     */
    public class MultipleImagesClickListener implements AdapterView.OnItemClickListener {

        private List<Object> images;
        private PublicMessage message;
        private ViewHolder viewHolder;

        public MultipleImagesClickListener(PublicMessage message, List<Resource> resources, ViewHolder viewHolder) {
            this.images = new ArrayList<Object>();
            this.images.clear();
            this.images.addAll(resources);
            this.message = message;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            //如果图片集合为空则不展示
            if (this.images == null || this.images.size() <= 0) {
                return;
            }
            // The tapped cell's holder is read from the cell's tag, and its image view is the one
            // the viewer opens from.
            final ImagesInnerGridViewAdapter.ViewHolder holder = (ImagesInnerGridViewAdapter.ViewHolder) view.getTag();
            final GridView gridView = ((GridView) adapterView);
            new XPopup.Builder(mContext)
                    .hasStatusBar(false)
                    .asImageViewer(holder.imageView, position, this.images, false, false, -1, -1, -1, true,
                            true, true, message.getIsPraise() == 1, new OnSrcViewUpdateListener() {
                                @Override
                                public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                    // Keeps the source view in step while paging. The page index
                                    // is wrapped by the list size, and the image of the matching
                                    // grid child goes to updateSrcView. getChildAt counts the
                                    // grid's current child views. For example, page 4 over 3
                                    // images picks child 1.
                                    final int curListIndex = position % images.size();
                                    ImagesInnerGridViewAdapter.ViewHolder holderP = (ImagesInnerGridViewAdapter.ViewHolder) gridView.getChildAt(curListIndex).getTag();
                                    popupView.updateSrcView(holderP.imageView);
                                }
                            }, new ImageLoader(mContext), new LifeCircleListener() {
                                @Override
                                public void dianzan(ImageView view) {
                                    invokePraiseOrCancelGodetail(FriendCircleAdapter.this, view, message);
                                }

                                @Override
                                public void goDetail() {
                                    LifeCircleDetailActivity.start(mContext, message);
                                }

                                @Override
                                public void pinlun() {
                                    LifeCirclePinlunFragment fragment = new LifeCirclePinlunFragment();
                                    fragment.setListenner(new LifeCirclePinlunFragment.PinlunListener() {
                                        @Override
                                        public void pinlun(String content) {
                                            invokeRequetComment(FriendCircleAdapter.this, content, message, viewHolder);

                                        }
                                    });
                                    fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "LifeCirclePinlunFragment");
                                }
                            })
                    .show();


        }
    }


    /**
     * Opens the bottom input bar for a top-level comment on the post at position. It shows the
     * bar, focuses the edit box, raises the keyboard and replaces the bar's listener, so the next
     * send goes to this post. Send ignores blank text and does nothing while the send button is
     * disabled. It disables the button before requesting, and requetComment's callback enables it
     * again. Sticker and voice sends do nothing here.
     */
    public void onComment(int position, ViewHolder viewHolder) {
        PublicMessage item = this.mData.get(position);
        mChatBottomView.setVisibility(View.VISIBLE);
        ChatInputBinding2 binding = mChatBottomView.binding;
        binding.chatBottomMsgEdit.requestFocus();
        BottomViewHelper.showKeyboard(binding.chatBottomMsgEdit);
        mChatBottomView.showSoftInput();

        mChatBottomView.setChatBottomListener(new ChatBottomView.ChatBottomListener() {

            @Override
            public void sendTextMessage(String msg) {
                if (TextUtils.isEmpty(msg.trim())) {
                    return;
                } else if (!getChatBottomView(FriendCircleAdapter.this).getSendButton().isEnabled()) {
                    return;
                }
                getChatBottomView(FriendCircleAdapter.this).getSendButton().setEnabled(false);
                invokeRequetComment(FriendCircleAdapter.this, msg, item, viewHolder);
            }

            @Override
            public void sendStick(StickerBean stickerBean) {
            }

            @Override
            public void sendVoice(String path, int duration) {
            }

            @Override
            public void startRecordVoice() {
            }
        });

    }

    /**
     * 确认删除评论
     */
    private void showDeleteCommentDialog(int position, int lvPostion, final CommentAdapter adapter, final ViewHolder viewHolder) {
        // Asks for confirmation before deleting the comment at lvPostion of the post at position.
        // Every index and null check returns without any message. The comment, its list and its
        // index are captured before the sheet opens, so the request uses this comment's id.
        if (position < 0 || position >= mData.size()) return;
        PublicMessage pmessage = mData.get(position);
        if (pmessage == null) return;
        final List<Comment> comments = pmessage.getComments();
        if (comments == null) return;
        if (lvPostion < 0 || lvPostion >= comments.size()) return;
        Comment c = comments.get(lvPostion);
        final Comment fc = c;
        final PublicMessage message = pmessage;
        final int commentPosition = lvPostion;
        String word = this.mContext.getString(R.string.friend_circle_delete_comment_confirm);
        IosActionSheetHelper.showConfirmSheet(mContext,
                word,
                mContext.getString(R.string.general_ok),
                mContext.getString(R.string.general_no), new Runnable() {
                    @Override
                    public void run() {
                        invokeDeleteComment(FriendCircleAdapter.this, message, fc.getCommentId(), comments, commentPosition, adapter, viewHolder);
                    }
                });
    }

    /**
     * ListView adapter for one post's comments, built anew on each bind. datas is the post's own
     * comment list when the post has one, so addAll and the request callbacks change the post
     * itself. loading is the paging guard used by loadCommentsNextPage.
     */
    public class CommentAdapter extends BaseAdapter {

        private List<Comment> datas;
        private boolean loading;
        /**
         * The post's position at bind time. Each comment tap passes it on, so the post can be
         * looked up in mData again.
         */
        private int messagePosition;
        private ViewHolder mViewHolder;

        public CommentAdapter(int messagePosition, List<Comment> datas, ViewHolder holder) {
            this.messagePosition = messagePosition;
            this.mViewHolder = holder;
            if (datas == null) {
                this.datas = new ArrayList<>();
            } else {
                this.datas = datas;
            }
        }

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        public void addAll(List<Comment> list) {
            datas.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Inserts at the front, while the comment request callbacks append at the end.
         */
        public void addComment(Comment comment) {
            datas.add(0, comment);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        /**
         * Returns the index itself rather than the Comment. getView reads rows from datas
         * directly.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Every row reports type 1 out of a declared count of 2, so getView takes the
         * comment-layout path for each non-null comment.
         */
        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null entry gets a freshly inflated item_layout_gone view instead of a comment row.
            final Comment item = this.datas.get(position);
            if (item == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                View view = layoutInflater.inflate(R.layout.item_layout_gone, null);
                return view;
            }
            int viewType = getItemViewType(position);
            CommentViewHolder holder;
            if (convertView == null) {
                if (viewType == 0) {
                    LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                    View view = layoutInflater.inflate(R.layout.item_layout_gone, null);
                    return view;
                }
                holder = new CommentViewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                convertView = layoutInflater.inflate(R.layout.p_msg_comment_list_item, null);

                holder.text_view = (TextView) convertView.findViewById(R.id.text_view);

                convertView.setTag(holder);

            } else {
                if (viewType == 0) {
                    return convertView;
                }
                holder = (CommentViewHolder) convertView.getTag();
            }
            // Builds the commenter's name, then for replies the friend_circle_reply text and the
            // target's name, then ":" and the content. Names become clickable spans in
            // color_516590, with the remark preferred over the nickname. For example, Ann replying
            // to Bo with "hi" gives Ann, the reply text, Bo, ":", then "hi" with emoji spans.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String itemRepName = "";
            if (TextUtils.isEmpty(item.getBuddyRemark())) {
                itemRepName = itemRepName + item.getNickName();
            } else {
                itemRepName = item.getBuddyRemark();
            }
            UserClickableSpan.setClickableSpan(R.color.color_516590, mContext, builder, itemRepName, item.getUserId());

            if (!TextUtils.isEmpty(item.getToUserUId()) && !TextUtils.isEmpty(item.getToNickname())) {
                String niteTo = item.getToNickname();
                if (!TextUtils.isEmpty(niteTo)) {
                    builder.append(mContext.getResources().getString(R.string.friend_circle_reply));
                    UserClickableSpan.setClickableSpan(R.color.color_516590, mContext, builder, niteTo, item.getToUserUId());
                }
            }

            builder.append(":");

            if (!TextUtils.isEmpty(item.getCommentContent())) {

                String desc = StringUtils.replaceSpecialChar(item.getCommentContent());
                // Line breaks in the content become \r\n before the emoji spans are built.
                SpannableString temp = EmotionUtils.buildEmojiText(holder.text_view, desc.replaceAll("\n", "\r\n"));
                builder.append(temp);
            }

            holder.text_view.setText(builder);
            holder.text_view.setLinksClickable(true);
            holder.text_view.setMovementMethod(JitsiCallManager.getInstance());
            holder.text_view.setOnLongClickListener(null);

            final int position1 = position;
            // Touches go first to JitsiCallManager, so name spans stay tappable; if it consumes
            // the event, nothing else happens. Any other ACTION_UP counts as a tap on the comment
            // row. It goes to handleCommentItemClick with this adapter, its post position and the
            // row index. The long-click listener was cleared above.
            holder.text_view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final TextView widget = (TextView) v;
                    CharSequence text = widget.getText();
                    if (text instanceof Spannable) {
                        Spannable buffer = (Spannable) text;
                        if (JitsiCallManager.getInstance().onTouchEvent(widget, buffer, event)) {
                            return true;
                        }
                    }

                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP) {

                        invokeHandleCommentItemClick(FriendCircleAdapter.this, CommentAdapter.this.messagePosition, position1, CommentAdapter.this, CommentAdapter.this.mViewHolder, item);
                        return true;
                    }
                    return false;
                }
            });

            return convertView;
        }
    }

    /**
     * 处理评论的点击事件，如果评论是自己的则删除，如果是别人的则回复
     * @param position 发布在列表的位置
     * @param lvPostion 回复在列表的位置
     * @param adapter  评论适配器
     * @param holder   发布所处viewHolder
     * @param comment  评论内容
     */
    private void handleCommentItemClick(int position, int lvPostion, final CommentAdapter adapter, final ViewHolder holder, final Comment comment) {
        if (comment == null) {
            return;
        }
        // The owner test compares the comment's user id with the logged-in user's uid. A matching
        // comment opens the delete confirmation; any other comment starts a reply.
        String userId = comment.getUserId();
        if (TextUtils.equals(userId, UserInforManager.getInstance().getUserInfo().getUser_uid())) {
            showDeleteCommentDialog(position, lvPostion, adapter, holder);
        } else {
            onReplyComment(position, comment, holder);
        }
    }

    /**
     * Works like onComment, but for a reply. It returns when no bar is set or an index or object
     * is missing. It sets the hint to the reply text plus the target's name (remark first, then
     * nickname, else empty) and routes the next send to requestReplyComment for this comment.
     */
    private void onReplyComment(int position, Comment comment, ViewHolder viewHolder) {
        if (mChatBottomView == null) {
            return;
        }

        if (position < 0 || position >= mData.size()) return;
        PublicMessage item = mData.get(position);
        if (item == null) return;
        if (comment == null) return;

        String name = "";

        if (TextUtils.isEmpty(comment.getBuddyRemark())) {
            name = comment.getNickName();
        } else {
            name = comment.getBuddyRemark();
        }

        if (TextUtils.isEmpty(name)) name = "";

        mChatBottomView.setVisibility(View.VISIBLE);
        ChatInputBinding2 binding = mChatBottomView.binding;
        binding.chatBottomMsgEdit.requestFocus();
        BottomViewHelper.showKeyboard(binding.chatBottomMsgEdit);
        mChatBottomView.showSoftInput();
        mChatBottomView.getEditView().setHint(mContext.getString(R.string.friend_circle_reply) + " " + name);
        mChatBottomView.setChatBottomListener(new ChatBottomView.ChatBottomListener() {

            @Override
            public void sendTextMessage(String msg) {
                if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(msg.trim())) {
                    return;
                } else if (!getChatBottomView(FriendCircleAdapter.this).getSendButton().isEnabled()) {
                    return;
                }
                getChatBottomView(FriendCircleAdapter.this).getSendButton().setEnabled(false);
                invokeRequestReplyComment(FriendCircleAdapter.this, msg, item, viewHolder, comment);
            }

            @Override
            public void sendStick(StickerBean stickerBean) {
            }

            @Override
            public void sendVoice(String path, int duration) {
            }

            @Override
            public void startRecordVoice() {
            }
        });
    }

    /**
     * Sends a praise (isPraise 1) or a cancel (0) for the post and then updates the post and the
     * holder. ivThumb's enabled state is the in-flight guard: it is cleared before the request and
     * set again on error, and through finally once a response is handled. On success the count
     * moves by one and the returned Praise is added; a cancel instead removes every praise whose
     * nickname equals the returned one. For example, a count of 4 becomes 5 on a praise. The names
     * line is then rebuilt as in bind.
     */
    private void praiseOrCancel(final ViewHolder holder_outer, final PublicMessage item, final int position, final int isPraise) {
        if (item == null)
            return;
        if (!holder_outer.ivThumb.isEnabled()) {
            return;
        }
        holder_outer.ivThumb.setEnabled(false);
        ParamMap params = new ParamMap();
        params.putEncode("dynamicId", item.getMessageId());
        params.putEncode("type", "" + isPraise);
        HttpUtil.addPostRequest(ApiUrls.PRAISE, params, new DataCallBack<Praise>() {
            @Override
            public void onErrors(String msg, boolean isNetLinkError) {
                if (mContext == null) return;
                holder_outer.ivThumb.setEnabled(true);
                RingToast.show(msg);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(Praise p) {
                if (mContext == null) return;
                try {
                    int update_praise_count = item.getPraiseCount();
                    if (isPraise == 1) {
                        update_praise_count = update_praise_count + 1;
                        item.getPraises().add(p);
                        holder_outer.ivThumb.setChecked(1 == isPraise ? true : false);
                        item.setIsPraise(isPraise);
                    } else {
                        update_praise_count = update_praise_count - 1;
                        item.setIsPraise(isPraise);
                        Iterator<Praise> itor = item.getPraises().iterator();
                        while (itor.hasNext()) {
                            if (TextUtils.equals(itor.next().getNickname(), p.getNickname())) {
                                itor.remove();
                            }
                        }
                        holder_outer.ivThumb.setChecked(1 == isPraise ? true : false);
                    }
                    item.setPraiseCount(update_praise_count);
                    item.setIsPraise(isPraise);
                    holder_outer.tvThumb.setText(String.valueOf(update_praise_count));
                    List<Praise> multiPraise = item.getPraises();
                    if (multiPraise != null && multiPraise.size() > 0) {
                        SpannableStringBuilder praiseBuild = new SpannableStringBuilder();
                        for (int i = 0; i < multiPraise.size(); i++) {
                            Praise itemParise = multiPraise.get(i);
                            String itemPraiseName = "";
                            if (TextUtils.isEmpty(itemParise.getBuddyRemark())) {
                                itemPraiseName = itemPraiseName + itemParise.getNickname();
                            } else {
                                itemPraiseName = itemParise.getBuddyRemark();
                            }

                            if (!TextUtils.isEmpty(itemPraiseName)) {
                                UserClickableSpan.setClickableSpan(mContext, praiseBuild, itemPraiseName, multiPraise.get(i).getUserUid());
                                if (i < multiPraise.size() - 1) {
                                    praiseBuild.append(",");
                                }
                            }
                        }
                        if (TextUtils.isEmpty(praiseBuild)) {
                            if (holder_outer.multi_praise_tv.getVisibility() != View.GONE) {
                                holder_outer.multi_praise_tv.setVisibility(View.GONE);
                            }
                            holder_outer.multi_praise_tv.setText("");
                        } else {
                            if (item.getPraiseCount() > multiPraise.size()) {
                                praiseBuild.append(mContext.getString(R.string.praise_ending_place_holder, item.getPraiseCount()));
                            }
                            if (holder_outer.multi_praise_tv.getVisibility() != View.VISIBLE) {
                                holder_outer.multi_praise_tv.setVisibility(View.VISIBLE);
                            }
                            holder_outer.multi_praise_tv.setText(praiseBuild);
                        }
                    } else {
                        if (holder_outer.multi_praise_tv.getVisibility() != View.GONE) {
                            holder_outer.multi_praise_tv.setVisibility(View.GONE);
                        }
                        holder_outer.multi_praise_tv.setText("");
                    }
                    holder_outer.multi_praise_tv.setLinksClickable(true);
                    holder_outer.multi_praise_tv.setMovementMethod(JitsiCallManager.getInstance());
                    holder_outer.multi_praise_tv.setOnClickListener(vv -> {
                    });
                } catch (Exception e) {
                } finally {
                    holder_outer.ivThumb.setEnabled(true);
                }
            }
        }, (HBaseActivity) mContext);

    }

    /**
     * Praise toggle used from the image viewers. The direction comes from the post's current
     * state, and the viewer's ImageView gets the coloured or the plain icon. notifyDataSetChanged
     * runs in finally, so every row is rebound with the new count and names even when the update
     * throws.
     */
    private void praiseOrCancelGodetail(final ImageView iv, final PublicMessage item) {
        if (item == null)
            return;
        int isPraise = item.getIsPraise() == 1 ? 0 : 1;
        ParamMap params = new ParamMap();
        params.putEncode("dynamicId", item.getMessageId());
        params.putEncode("type", "" + isPraise);
        HttpUtil.addPostRequest(ApiUrls.PRAISE, params, new DataCallBack<Praise>() {
            @Override
            public void onErrors(String msg, boolean isNetLinkError) {
                if (mContext == null) return;
                RingToast.show(msg);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(Praise p) {
                if (mContext == null) return;
                try {
                    try {
                        int update_praise_count = item.getPraiseCount();
                        if (isPraise == 1) {
                            update_praise_count = update_praise_count + 1;
                            item.setIsPraise(isPraise);
                            item.getPraises().add(p);
                            iv.setImageResource(R.mipmap.icon_nice_color);
                        } else {
                            update_praise_count = update_praise_count - 1;
                            item.setIsPraise(isPraise);
                            Iterator<Praise> itor = item.getPraises().iterator();
                            while (itor.hasNext()) {
                                if (TextUtils.equals(itor.next().getNickname(), p.getNickname())) {
                                    itor.remove();
                                }
                            }
                            iv.setImageResource(R.drawable.ic_dianzan);
                        }
                        item.setPraiseCount(update_praise_count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    notifyDataSetChanged();
                }
            }
        }, (HBaseActivity) mContext);
    }

    /**
     * 回复评论
     * @param data    评论的具体内容
     * @param holder  评论所处发布者的viewHolder
     * @param comment 评论对象
     */
    private void requestReplyComment(String data, final PublicMessage item, final ViewHolder holder, Comment comment) {

        if (item == null || holder == null || comment == null) {
            return;
        }

        // commentType 2 marks a reply. The target comment's author id, its comment id and the
        // author's name, remark first, go along with the text.
        AbstractMap params = ParamMapFactory.createMap("commentContent", data);
        params.put("dynamicId", item.getMessageId());
        params.put("toUserUId", comment.getUserId());// 评论的人的ID
        params.put("commentType", "2");// 回复型评论
        params.put("toCommentId", comment.getCommentId());// 评论的Id
        params.put("toNickname",
                TextUtils.isEmpty(comment.getBuddyRemark()) ? comment.getNickName() : comment.getBuddyRemark());//被回复者的昵称


        // 先发送评论, 评论成功后，更新本地, UI
        HttpUtil.addPostRequest(ApiUrls.ADD_COMMENT, params, new DataCallBack<Comment>() {
            @Override
            public void onErrors(String msg, boolean isNetLinkError) {
                if (getChatBottomView(FriendCircleAdapter.this) != null) {
                    getChatBottomView(FriendCircleAdapter.this).getSendButton().setEnabled(true);
                }
            }

            @Override
            public void onResponse(Comment com) {
                // The input bar is reset and hidden, its text cleared and its hint restored before
                // anything else. A null result stops after that.
                if (getChatBottomView(FriendCircleAdapter.this) != null) {
                    getChatBottomView(FriendCircleAdapter.this).getSendButton().setEnabled(true);
                    //隐藏软键盘
                    ChatBottomView chatBottomView = getChatBottomView(FriendCircleAdapter.this);
                    chatBottomView.resetFunctionState();
                    chatBottomView.setVisibility(View.GONE);
                    //清除编辑框内容
                    getChatBottomView(FriendCircleAdapter.this).getEditView().setText("");
                    getChatBottomView(FriendCircleAdapter.this).getEditView().setHint(mContext.getResources().getString(R.string.chat_message_input_hint));
                }

                if (com == null) {
                    return;
                }
                // The reply is appended to the post's list only when the post already has one. The
                // adapter found on the holder's ListView is then notified, and the count goes up
                // by one.
                if (item.getComments() != null) {
                    item.getComments().add(com);
                }

                BaseAdapter adapter = (CommentAdapter) holder.command_listView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                item.setCommentCount(item.getCommentCount() + 1);
                holder.tvComment.setText(String.valueOf(item.getCommentCount()));
            }
        }, (HBaseActivity) mContext);

    }

    /**
     * Posts a top-level comment with commentType 1, addressed to the post's author. It needs the
     * chat bottom view.
     */
    private void requetComment(String data, final PublicMessage item, final ViewHolder holder) {
        AbstractMap params = ParamMapFactory.createMap("commentContent", data);
        params.put("dynamicId", item.getMessageId());
        params.put("toUserUId", item.getUserId());// 发送消息人的ID
        params.put("commentType", "1");// 评论型评论
        HttpUtil.addPostRequest(ApiUrls.ADD_COMMENT, params, new DataCallBack<Comment>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onErrors(String msg, boolean isNetLinkError) {
                // On error it only re-enables send, so the typed text stays in the bar for another
                // try.
                getChatBottomView(FriendCircleAdapter.this).getSendButton().setEnabled(true);
            }

            @Override
            public void onResponse(Comment com) {
                RingToast.show(mContext.getString(R.string.FriendCircleAdapter5), 0);

                getChatBottomView(FriendCircleAdapter.this).getSendButton().setEnabled(true);
                //清除编辑框内容

                ChatBottomView chatBottomView = getChatBottomView(FriendCircleAdapter.this);
                chatBottomView.resetFunctionState();
                chatBottomView.setVisibility(View.GONE);
                getChatBottomView(FriendCircleAdapter.this).getEditView().setText("");

                // The comment is appended at the end after the input bar is reset. The comment
                // adapter shares this list; a post without one takes the adapter's own list.
                CommentAdapter adapter = (CommentAdapter) holder.command_listView.getAdapter();
                if (item.getComments() == null) {
                    item.setComments(adapter.datas);
                }
                item.getComments().add(com);
                adapter.notifyDataSetChanged();


                item.setCommentCount(item.getCommentCount() + 1);
                holder.tvComment.setText(String.valueOf(item.getCommentCount()));

            }
        }, (HBaseActivity) mContext);
    }

    /**
     * Same request as requetComment but without the success toast. It appends straight into
     * item.getComments(), so the post must already have a comment list.
     */
    private void requetCommentDetial(String data, final PublicMessage item, final ViewHolder holder) {
        AbstractMap params = ParamMapFactory.createMap("commentContent", data);
        params.put("dynamicId", item.getMessageId());
        params.put("toUserUId", item.getUserId());// 发送消息人的ID
        params.put("commentType", "1");// 评论型评论
        HttpUtil.addPostRequest(ApiUrls.ADD_COMMENT, params, new DataCallBack<Comment>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onErrors(String msg, boolean isNetLinkError) {
                getChatBottomView(FriendCircleAdapter.this).getSendButton().setEnabled(true);
            }

            @Override
            public void onResponse(Comment com) {
                getChatBottomView(FriendCircleAdapter.this).getSendButton().setEnabled(true);
                //清除编辑框内容
                ChatBottomView chatBottomView = getChatBottomView(FriendCircleAdapter.this);
                chatBottomView.resetFunctionState();
                chatBottomView.setVisibility(View.GONE);
                getChatBottomView(FriendCircleAdapter.this).getEditView().setText("");
                item.getComments().add(com);

                CommentAdapter adapter = (CommentAdapter) holder.command_listView.getAdapter();
                adapter.notifyDataSetChanged();

                item.setCommentCount(item.getCommentCount() + 1);
                holder.tvComment.setText(String.valueOf(item.getCommentCount()));

            }
        }, (HBaseActivity) mContext);
    }

    /**
     * Shows a float menu with a single copy entry, anchored above the pressed text view. Choosing
     * it copies the text captured at long-press time; empty text copies nothing.
     */
    private void showBodyTextLongClickDialog(String content, View view) {
        /**
         * FloatMenu方式
         */
        ArrayList<MenuItem> menuItemList = new ArrayList<>();

        menuItemList.add(new MenuItem().setItem(mContext.getString(R.string.FriendCircleAdapter3)).setItemActionId(FLOAT_MENU_ID_COPY).setItemResId(R.drawable.ic_longpress_copy));


        JerryTransformersTip floatMenu = FloatMenuUtils.createTopFloatMenus(menuItemList, view, 65, new FloatMenu.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                MenuItem mItem = menuItemList.get(position);
                if (mItem.getItemActionId() == FLOAT_MENU_ID_COPY) {
                    if (TextUtils.isEmpty(content)) return;
                    ClipboardUtils.copyText(mContext, content);
                }
            }
        }, 0, 0, 80);
        floatMenu.show();

    }

    /**
     * 确认删除发布
     */
    private void showDeleteMsgDialog(PublicMessage message) {
        // Needs a FragmentActivity context for the dialog's FragmentManager; any other context
        // returns without showing anything. Confirm runs deleteMsg, and cancel only closes the
        // dialog.
        FragmentManager fm = null;
        if (mContext instanceof FragmentActivity) {
            fm = ((FragmentActivity) mContext).getSupportFragmentManager();
        }
        if (fm == null) return;
        CommonDialog cd=  new CommonDialog.Builder()
                .setTitle(mContext.getString(R.string.FriendCircleAdapter1))
                .setMessage(mContext.getString(R.string.FriendCircleAdapter2))
                .setCancelBtn(mContext.getString(R.string.general_no), null)
                .setConfirmBtn(mContext.getString(R.string.FriendCircleAdapter6), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        invokeDeleteMsg(FriendCircleAdapter.this, message);
                    }
                })
                .build();

        cd.show(fm);
    }

    /**
     * 删除发布
     * @param message 待删除的发布
     */
    private void deleteMsg(final PublicMessage message) {
        // Deletes the post on the server, showing a progress dialog from onStart until either
        // callback runs. On success the post is found again with indexOf, because positions may
        // have moved while the request ran, and removed from mData. The notification adds the
        // header count; for example, one header and index 3 give notifyItemRemoved(4).
        if (message == null) {
            return;
        }
        ParamMap params = new ParamMap();
        params.putEncode("dynamicId", message.getMessageId());// 待删除发布的Id

        HttpUtil.addPostRequest(ApiUrls.DELETE_DYNAMIC, params, new DataCallBack<EmptyBean>() {
            @Override
            public void onErrors(String msg, boolean isNetLinkError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                androidx.recyclerview.widget.CurrentUserChecks.showError(msg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog((HBaseActivity) mContext);
            }

            @Override
            public void onResponse(EmptyBean emptyBean) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                int position = mData.indexOf(message);
                if (position != -1) {
                    mData.remove(position);
                    notifyItemRemoved(getHeadersCount() + position);
                }
            }
        }, (HBaseActivity) mContext);
    }

    /**
     * 删除评论
     * @param message  待处理的发布
     * @param commentId 评论Id
     * @param comments  该发布下的所有评论
     * @param position  需要删除评论的位置
     * @param adapter   用来通知数据更新的评论adapter
     * @param viewHolder 存储该发布的viewHolder
     */
    private void deleteComment(final PublicMessage message, String commentId, final List<Comment> comments, final int position, final CommentAdapter adapter, final ViewHolder viewHolder) {
        // Deletes one comment on the server. Success removes the returned Comment from the shared
        // list by equals. Only when that removal finds a match are the count lowered, the count
        // label updated and the comment adapter notified. Errors show the server's message.
        ParamMap params = new ParamMap();
        params.putEncode("commentId", commentId);// 待删除评论的Id

        HttpUtil.addPostRequest(ApiUrls.DELETE_COMMENT, params, new DataCallBack<Comment>() {
            @Override
            public void onErrors(String msg, boolean isNetLinkError) {
                RingToast.show(msg);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(Comment t) {
                if (comments.remove(t)) {
                    message.setCommentCount(message.getCommentCount() - 1);
                    viewHolder.tvComment.setText("" + message.getCommentCount());
                    adapter.notifyDataSetChanged();
                }
            }
        }, (HBaseActivity) mContext);
    }

    // static accessors used from the inner classes and callbacks

    public static ChatBottomView getChatBottomView(FriendCircleAdapter adapter) {
        // Returns the bar given to setChatBottomView, or null if none was set. The callbacks call
        // it each time, so they see the current bar.
        return adapter.mChatBottomView;
    }

    /**
     * Each invoke method forwards to the private method of the adapter instance it is given.
     */
    public static void invokeDeleteComment(FriendCircleAdapter adapter, PublicMessage message, String commentId,
            List<Comment> comments, int position, CommentAdapter commentAdapter, ViewHolder holder) {
        adapter.deleteComment(message, commentId, comments, position, commentAdapter, holder);
    }

    public static void invokeDeleteMsg(FriendCircleAdapter adapter, PublicMessage message) {
        adapter.deleteMsg(message);
    }

    public static void invokeHandleCommentItemClick(FriendCircleAdapter adapter, int position, int lvPostion,
            CommentAdapter commentAdapter, ViewHolder holder, Comment comment) {
        adapter.handleCommentItemClick(position, lvPostion, commentAdapter, holder, comment);
    }

    public static void invokePraiseOrCancel(FriendCircleAdapter adapter, ViewHolder holder, PublicMessage message,
            int position, int isPraise) {
        adapter.praiseOrCancel(holder, message, position, isPraise);
    }

    public static void invokePraiseOrCancelGodetail(FriendCircleAdapter adapter, ImageView view, PublicMessage message) {
        adapter.praiseOrCancelGodetail(view, message);
    }

    public static void invokeRequestReplyComment(FriendCircleAdapter adapter, String data, PublicMessage message,
            ViewHolder holder, Comment comment) {
        adapter.requestReplyComment(data, message, holder, comment);
    }

    public static void invokeRequetComment(FriendCircleAdapter adapter, String data, PublicMessage message,
            ViewHolder holder) {
        adapter.requetComment(data, message, holder);
    }

    public static void invokeShowDeleteMsgDialog(FriendCircleAdapter adapter, PublicMessage message) {
        adapter.showDeleteMsgDialog(message);
    }

}
