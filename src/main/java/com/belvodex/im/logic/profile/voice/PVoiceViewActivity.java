/*
 * Shows one user's voice clips in a grid; the viewer can play each clip, and on their own profile
 * can also record and upload new clips or delete existing ones. initView reads the user id and
 * own-profile flag from the launching intent and builds a SimpleGridView backed by
 * ListAdapterImpl. loadUserVoices asks the server for the user's voice resources and wraps each
 * one as an IdentDTO element. The adapter owns one VoicePlayerImpl and keeps the single clip
 * marked as playing in _currentVoicePlayingCME; getView draws play icons and download bars from
 * that state, and every playback, download or delete change calls notifyDataSetChanged to redraw.
 * Uploads go through SendVoiceHelper and then api/friend/saveResource, after which the list is
 * reloaded; finish hands the final clip count back to the caller.
 */
package com.belvodex.im.logic.profile.voice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.media.DebugLog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.selsatec.android.HttpFileDownloadHelper;
import com.selsatec.android.VoicePlayer;
import com.selsatec.android.widget.AProgressDialog;
import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.SimpleGridView;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.dialog.CommonDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.bean.UserResource;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.belvodex.im.logic.chat_friend.utils.VoicePlayerEx;
import com.belvodex.im.logic.profile.photo.PhotosViewActivity;
import com.belvodex.im.permission.PermissionManager;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PVoiceViewActivity extends HBaseActivity{
    /**
     * Starting value of DeleteOnClickListener.position until getView calls setPosition.
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * Whose clips are listed. It is filled from the intent in initView and sent as userUid when
     * loading and saving resources.
     */
    public String userUid = null;
    /**
     * When true, the add button and the per-item delete views are shown; otherwise both are
     * hidden.
     */
    public boolean isOwnProfile = false;

    /**
     * Shown in place of the grid whenever the adapter has zero items;
     * ListAdapterImpl.notifyDataSetChanged switches between the two.
     */
    public LinearLayout emptyView = null ;
    public SimpleGridView gridView = null ;

    /**
     * Created lazily on the first add click and reused afterwards; hidden in onPause and dismissed
     * in onDestroy.
     */
    public UploadPVoiceDialog uploadDialog = null;
    /**
     * Shown by the upload's processing callback and dismissed by its success, failure and
     * save-error paths.
     */
    public AProgressDialog progressDialog = null;


    @BindView(R.id.toolbar)
    CustomStatus customStatus;
    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;
    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;
    @BindView(R.id.iv_title_right)
    ImageView mIvTitleRight;
    @Override
    public final void finish() {
        // Hands the number of elements now in the adapter back to the caller under
        // "__current_count_". For example, after one of three clips is deleted the caller receives
        // 2. gridView must already exist here, because its adapter is read.
        Bundle b = new Bundle();
        b.putInt("__current_count_", gridView.getGridViewAdapter().getListData().size());
        Intent result = new Intent();
        result.putExtras(b);
        // The result is RESULT_OK on every exit, including the toolbar back arrow, which also goes
        // through this method.
        setResult(Activity.RESULT_OK, result);
        super.finish();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.main_more_profile_pvoice_gridview_list;
    }

    @Override
    public final void initData() {
       super.initData();

        // userUid is set in initView, so this call needs initView to have run first; if it had
        // not, the request would go out with a null uid. The grid is filled later, in the
        // request's onResponse.
        loadUserVoices(userUid);

    }

    @Override
    public final void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
    }

    @Override
    public final void initView() {


        // 解析意图数据
        ArrayList intentData = IntentFactory.parsePVoiceViewActivityIntent(getIntent());
        // The parsed intent list must hold the uid String at index 0 and a Boolean at index 1; any
        // other layout throws ClassCastException here.
        userUid = (String) intentData.get(0);
        isOwnProfile = (Boolean) intentData.get(1);
        // The back arrow calls the overridden finish, so the clip count is returned to the caller.
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        emptyView = (LinearLayout) this.findViewById(R.id.bb_main_more_profile_pvoice_gridview_list_noAlarmsLL);

        // gridView Data
       ArrayList<SimpleGridView.DefaultElementDTO> images = new ArrayList<SimpleGridView.DefaultElementDTO>();
        // The grid starts with an empty list. The anonymous subclass overrides createListAdapter
        // so the grid uses ListAdapterImpl, which adds playback, download status and delete
        // handling on top of the default adapter.
        gridView = new SimpleGridView(this, R.layout.main_more_profile_pvoice_gridview, R.id.main_more_profile_pvoice_gridview_id
               , R.layout.main_more_profile_pvoice_gridview_item, R.id.main_more_profile_pvoice_gridview_item_textView
               , R.id.main_more_profile_pvoice_gridview_item_imageView, images) {
            @Override
            public SimpleGridView.DefaultListAdapter createListAdapter(Activity activity, int itemLayoutId, int textViewId, int imageViewId, ArrayList<SimpleGridView.DefaultElementDTO> listData) {
                ListAdapterImpl adapter = new ListAdapterImpl(activity, itemLayoutId, textViewId, imageViewId);
                adapter.setListData(listData);
                return adapter;
            }
        };
        // The grid is created in code, so it is added to the layout container here rather than
        // declared in XML.
        ViewGroup contentLL = (ViewGroup) findViewById(R.id.bb_main_more_profile_pvoice_gridview_list_contentLL);
        contentLL.addView(gridView);


        // 上传语音时的Progress
        progressDialog = new AProgressDialog(PVoiceViewActivity.this, mActivity.getResources().getString(R.string.main_more_profile_pvoice_viewall_uploading) );



        // 右上角按钮显示/隐藏，上方标题文字改变
        if(isOwnProfile)
        {
            // On the user's own profile, the right toolbar icon becomes the add button; its click
            // handler is set in setListener.
            mIvTitleRight.setVisibility(View.VISIBLE);
            mIvTitleRight.setImageResource(R.drawable.main_more_profile_voice_add_btn);
            mTvTitleCenter.setText(mActivity.getResources().getString(R.string.main_more_profile_pvoice_viewall_forme_title));
        }
        else
        {
            mIvTitleRight.setVisibility(View.GONE);
            mTvTitleCenter.setText(mActivity.getResources().getString(R.string.main_more_profile_pvoice_viewall_forother_title));
        }

        // The list is still empty at this point, so the override in ListAdapterImpl shows
        // emptyView and hides the grid until the server response arrives.
        gridView.getGridViewAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The teardown below is skipped if the base activity reference is already null.
        if (mActivity == null)
        {
            return;
        }
        // 释放声音播放器
        if (gridView.getGridViewAdapter() != null)
        {
            ((ListAdapterImpl)gridView.getGridViewAdapter()).forParentDestraoy();
        }

        // The dialog is dismissed so its window does not outlive the activity.
        if(uploadDialog != null)
        {
            uploadDialog.dismiss();
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        if(uploadDialog != null)
        {
            // It is only hidden, not dismissed, so the same instance can be shown again by the
            // next add click.
            uploadDialog.hide();
        }
    }

    @Override
    public final void setListener() {
        mIvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created and shown inside the Observer callback, which runs when
                // PermissionManager reports back on the record-audio request.
                PermissionManager.requestRecordAudio(PVoiceViewActivity.this, new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {

                        if(uploadDialog == null)
                        {
                            // The anonymous subclass supplies processUploadVoice, which receives
                            // the path of the file chosen in the dialog and starts the upload.
                            uploadDialog = new UploadPVoiceDialog(PVoiceViewActivity.this) {

                                @Override
                                public void processUploadVoice(String selectedVoiceFile) {
                                    // 上传选定的语音文件，完成后保存为用户资源
                                    SendVoiceHelper.processVoiceUpload(
                                            PVoiceViewActivity.this
                                            , selectedVoiceFile
                                            ,new Message.SendStatusSecondaryResult() {
                                                @Override
                                                public void processing() {
                                                    // The progress dialog stays up through both the file
                                                    // upload and the following saveResource request.
                                                    PVoiceViewActivity.this.progressDialog.show();
                                                }
                                                @Override
                                                public void processOk(UploadResult uploadResult) {

                                                    RingLog.i("上传音频完成---processOk");

                                                    // After the file is on the server, it is registered
                                                    // as a resource of this profile. Type "1" is the
                                                    // same type loadUserVoices queries, so the new clip
                                                    // appears in the reloaded list.
                                                    AbstractMap<String, String> map = new ParamMap();
                                                    map.put("fileSize", uploadResult.getFileSize());
                                                    map.put("fileUrl", uploadResult.getFileUrl());
                                                    map.put("type", "1");
                                                    map.put("userUid", PVoiceViewActivity.this.userUid);

                                                    HttpUtil.addPostRequest("api/friend/saveResource", map, new DataCallBack<EmptyBean>() {
                                                        @Override
                                                        public void onErrors(String msg, boolean isNet) {

                                                            DebugLog.log("保存音频失败--",msg);

                                                            // Both checks are needed: the dialog may never have
                                                            // been shown, or may already be closed.
                                                            if(PVoiceViewActivity.this.progressDialog != null && PVoiceViewActivity.this.progressDialog.isShowing())
                                                                PVoiceViewActivity.this.progressDialog.dismiss();
                                                            RingToast.show(msg);
                                                        }

                                                        @Override
                                                        public void onStart() {

                                                        }

                                                        @Override
                                                        public void onResponse(EmptyBean response) {
                                                            RingLog.i("保存音频成功onResponse--"+response);

                                                            if(PVoiceViewActivity.this.progressDialog != null && PVoiceViewActivity.this.progressDialog.isShowing())
                                                                PVoiceViewActivity.this.progressDialog.dismiss();
                                                            WidgetUtils.showToast(PVoiceViewActivity.this.mActivity.getResources().getString(R.string.main_more_profile_pvoice_viewall_uploadok), WidgetUtils.ToastType.OK);

                                                            // The whole list is reloaded from the server instead
                                                            // of the clip being added locally, so the new
                                                            // element carries the data the server returns.
                                                            PVoiceViewActivity.this.loadUserVoices(PVoiceViewActivity.this.userUid);
                                                        }
                                                    }, PVoiceViewActivity.this.mActivity);

                                                }

                                                @Override
                                                public void processFaild() {
                                                    if(PVoiceViewActivity.this.progressDialog != null && PVoiceViewActivity.this.progressDialog.isShowing())
                                                        PVoiceViewActivity.this.progressDialog.dismiss();
                                                    // On upload failure nothing is sent to saveResource;
                                                    // the user only sees a warning toast.
                                                    WidgetUtils.showToast(PVoiceViewActivity.this.mActivity.getResources().getString(R.string.main_more_profile_pvoice_viewall_uploadfaild), WidgetUtils.ToastType.WARN);
                                                }
                                            }, true);
                                }
                            };
                        }

                        uploadDialog.show();
                    }
                });

            }
        });
    }
    /**
     * 创建GridView列表的item Holder  持有   声音播放器，暂存播放的声音对象
     */
    public class ListAdapterImpl extends SimpleGridView.DefaultListAdapter
    {
        /**
         * One player is shared by every grid item, and only one item at a time can be marked as
         * playing.
         */
        private ListAdapterImpl.VoicePlayerImpl voicePlayerWrapper = null;
        /**
         * The item currently marked as playing; null means none. It is compared by reference, so
         * after loadUserVoices replaces the list, no new element matches an old mark.
         */
        private PhotosViewActivity.IdentDTO _currentVoicePlayingCME = null;

        public ListAdapterImpl(Activity context, int listItemLayoutID
                , int mainTextViewId, int mainImageViewId)
        {
            super(context, listItemLayoutID, mainTextViewId, mainImageViewId);
            // The player lives as long as the adapter and is released through forParentDestraoy
            // from the activity's onDestroy.
            this.voicePlayerWrapper = new ListAdapterImpl.VoicePlayerImpl();
        }

        /**
         * 获取当前点击那项的bean
         */
        public PhotosViewActivity.IdentDTO getIdentData(int position)
        {
            // Valid positions run from 0 to size-1. With four items, 4 or -1 returns null, and
            // getView then returns null for that row.
            if (position < 0 || position > this.listData.size()-1)
                return null;

            SimpleGridView.DefaultElementDTO cme = this.listData.get(position);
            if (cme == null)
                return null;
            // Each element must carry an IdentDTO as its ident, as loadUserVoices builds them; any
            // other type throws ClassCastException here.
            PhotosViewActivity.IdentDTO md = (PhotosViewActivity.IdentDTO) cme.get__ident__();
            return md;
        }

        /**
         *
         * @see com.selsatec.android.widget.SimpleGridView.DefaultListAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Listeners are created only for freshly inflated rows. Recycled rows keep theirs in
            // view tags, and the data is rebound further down.
            boolean isNewConverView = (convertView == null);

            PhotosViewActivity.IdentDTO identData = getIdentData(position);
            if (identData == null)
                return null;

            if(isNewConverView)
                convertView = layoutInflater.inflate(itemResId, null);

            // 获取item内的view
            ViewGroup contentView = (ViewGroup)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_voiceClickableMainFL);
            ViewGroup deleteView = (ViewGroup) convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_deleteView_RL);

            // 获取主文本textview
            TextView durationView = (TextView) convertView.findViewById(maingridviewitem_text_view_id);
            // 获取已下载次数textview
            TextView downloadCountView = (TextView) convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_downloadCountView);

            // 获取已下载文件大小textview
            TextView fileSizeHumanView  = (TextView) convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_fileSizeHumanView);
            // 获取时长textview
            TextView duationView  = (TextView) convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_duationView);
            // 获取播放状态imageview
            ImageView playStatusViewForVoice = (ImageView) convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_playStatus_for_voice);
            // 获取文件下载状态progressbar
            ProgressBar downloadProgressForVoice = (ProgressBar) convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_downloadProgress_for_voice);

            // 设置Item内 播放按钮onclick事件
            if(isNewConverView)
            {
                // The listener is kept in the tag so that a recycled row reuses it; only its data
                // changes on each getView call.
                ContentOnClickListener contentOnClickListener = new ContentOnClickListener();
                contentView.setOnClickListener(contentOnClickListener);
                contentView.setTag(contentOnClickListener);

                DeleteOnClickListener deleteOnClickListener = new DeleteOnClickListener();
                deleteView.setOnClickListener(deleteOnClickListener);
                deleteView.setTag(deleteOnClickListener);
            }


            // Clips on another user's profile cannot be deleted, so the delete area is hidden for
            // them.
            if(isOwnProfile)
            {
                // 可删除
                deleteView.setVisibility(View.VISIBLE);
            }
            else {
                // 不可删除
				deleteView.setVisibility(View.GONE);
            }

            // 设置item内的下载次数
            downloadCountView.setText(identData.getView_count());
            // 设置item内的已下载文件大小
            fileSizeHumanView.setText(identData.getRes_human_size());

            // The duration is taken from the resource file name by SendVoiceHelper and shown with
            // two single quotes, so a value of 5 displays as 5''.
            String fileName = identData.getRes_file_name();
            if (fileName != null)
            {
                String durationStr = String.valueOf(SendVoiceHelper.getDurationFromVoiceFileName(fileName));
                duationView.setText(durationStr+"''");

            }
            // 设置音频播放状态与控制
            setupPlayStatusForVoiceView(identData, playStatusViewForVoice);

            // 设置语音文件下载状态
            setupDownloadStatusForVoiceView(identData, downloadProgressForVoice);


            // 设置Item内 播放按钮onclick事件
            ContentOnClickListener contentOnClickListener = (ContentOnClickListener) contentView.getTag();
            // The rebinding is done on every call, because a recycled row may previously have
            // shown a different clip.
            contentOnClickListener.setContentData(identData);

            DeleteOnClickListener deleteOnClickListener = (DeleteOnClickListener) deleteView.getTag();
            // Only the position is stored; the clip is looked up again from the list when delete
            // is clicked.
            deleteOnClickListener.setPosition(position);

            return convertView;
        }

        public void forParentDestraoy()
        {
            // Frees the shared player; after this, no clip can be played through this adapter.
            voicePlayerWrapper.release();
        }

        /**
         *
         * @see com.selsatec.android.widget.SimpleGridView.DefaultListAdapter#notifyDataSetChanged()
         */
        @Override
        public void notifyDataSetChanged()
        {
            // Every playback, download and delete change ends up here. After the base refresh, the
            // empty view and grid are swapped by item count; deleting the last clip, for example,
            // brings the count to 0 and shows emptyView.
            super.notifyDataSetChanged();

            if (this.getCount() <=0)
            {
                emptyView.setVisibility(View.VISIBLE);
                // The null check covers calls made before the gridView field has been assigned.
                if(gridView != null)
                    gridView.setVisibility(View.GONE);
            }
            else
            {
                emptyView.setVisibility(View.GONE);
                if(gridView != null)
                    gridView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 设置声音内容显示文件下载状态(进度)情况。
         *
         * @param identData 要设置状态的语音实体对象
         * @param downloadProgressView 显示下载进度的视图
         */
        public void setupDownloadStatusForVoiceView(PhotosViewActivity.IdentDTO identData, ProgressBar downloadProgressView)
        {
            // Only status 1 shows the bar, with its current progress; statuses 0, 2 and 3 hide it,
            // and any other value leaves the visibility unchanged.
            switch (identData.getDownloadStatus().getStatus()) {
                case 1:
                    // 正在下载中
                    downloadProgressView.setVisibility(View.VISIBLE);
                    downloadProgressView.setProgress(identData.getDownloadStatus().getProgress());
                    break;
                case 0:
                case 2:
                case 3:
                    // 无需下载 || 已经下载完成 || 下载失败
                    downloadProgressView.setVisibility(View.GONE);
                    break;
            }
        }



        /**
         * 设置声音内容显示播放状态与控制，在本方法内以图像的形式表示当前项的播放状态。
         *
         * @param identDTO 要设置状态的语音实体对象
         * @param playStatusView 显示播放状态的视图
         */
        @SuppressLint("ResourceType")
        public void setupPlayStatusForVoiceView(PhotosViewActivity.IdentDTO identDTO, ImageView playStatusView)
        {
            // Since every state change redraws the rows, only the item equal to
            // _currentVoicePlayingCME gets the running animation; all others show the static icon.
            boolean b = voicePlayerWrapper.isEntityVoicePlaying(identDTO);
            if (b){
                playStatusView.setImageResource(R.drawable.main_more_profile_pvoice_playing_anim);
                // The cast requires the playing drawable resource to be an AnimationDrawable.
                AnimationDrawable voiceAnimationDrawable = (AnimationDrawable) playStatusView.getDrawable();
                voiceAnimationDrawable.start();
            }
            else{
                playStatusView.setImageResource(R.drawable.main_more_profile_pvoice_gridview_item_voice_icon);
            }
        }



        /**
         * 声音播放控制类.
         * 播放声音功能包装类.
         * 此类主要提供关于声音播放相关的控制功能，比如播放、停止等，以及播放状态的管理功能。
         */
        //*****************************************************************//
        //*********************** VoicePlayerImpl: 语音播放器实现类 START *****************//
        //*****************************************************************//
        public class VoicePlayerImpl
        {
            private VoicePlayer voicePlayer = null;
            // 语音播放器
            public VoicePlayerImpl(){
                // The player is built with the adapter's context and the flag true.
                this.voicePlayer = new VoicePlayerEx(context, true);
                // When a clip ends, the playing mark is cleared and rows are redrawn, so the icon
                // returns to static.
                this.voicePlayer.setOnCompletionObserver(new Observer() {// 添加播放完成回调函数实现
                    @Override
                    public void update(Observable o, Object arg)
                    {
                        clearPlayingStatus(true);
                    }
                });
            }

            /**
             * 停止播放当前请求的语音并关闭播放器.
             */
            private void stopVoice()
            {
                // The mark is cleared first, so the UI updates even if stop throws; such
                // exceptions are only logged.
                clearPlayingStatus(true);
                try
                {
                    this.voicePlayer.stop();
                }
                catch (Exception e)
                {
                    Log.w("PVoiceViewActivity", e);
                }
            }

            /**
             * 释放所有声音播放资源.
             */
            private void release()
            {
                this.voicePlayer.release();
            }
            /**
             * 清除语音播放状态信息.
             */
            private void clearPlayingStatus(boolean updateViews)
            {
                // Passing null to setPlayingStatus means no item is marked.
                setPlayingStatus(null, updateViews);
            }

            /**
             * 设置当前语音的播放状态.
             *
             * @param identData 要设置状态的语音实体对象
             * @param updateViews 是否立即更新视图
             */
            private void setPlayingStatus(PhotosViewActivity.IdentDTO identData, boolean updateViews)
            {
                // Any previous mark is replaced, which keeps at most one item marked as playing.
                _currentVoicePlayingCME = identData;
                if (updateViews)
                {
                    notifyDataSetChanged();
                }
            }
            /**
             * 播放指定语音，本地不存在时先下载。
             *
             * @param identData 要播放的语音实体对象
             */
            private boolean playVoice(PhotosViewActivity.IdentDTO identData)
            {
                // ContentOnClickListener sets the mark before calling this method, so md is
                // normally non-null; if it is null, nothing is played and false is returned.
                PhotosViewActivity.IdentDTO md = _currentVoicePlayingCME;

                // 指示是否播放成功，默认未成功
                boolean r = false;
                if(md != null)
                {
                    // The local cache name comes from getfileName, while a download below uses
                    // getRes_file_name as the remote name.
                    String voiceLocalFileName = identData.getfileName();
                    if(voiceLocalFileName != null)
                    {
                        // The local path is the voice directory with a trailing slash, followed by
                        // the file name.
                        String voiceLocalFullFileName = VoiceStorage.getVoiceDirWithSlash() + voiceLocalFileName;
                        // 如果文件存在
                        if(new File(voiceLocalFullFileName).exists())
                        {
                            try
                            {
                                this.voicePlayer.play(voiceLocalFullFileName);
                                // True is returned only when a cached file starts playing right
                                // away. The download branch returns false, so the caller clears
                                // the mark at once; onPostExecute_onSucess sets it again when
                                // playback starts.
                                r = true;
                            }
                            catch (Exception e)
                            {
                                // On a play error r stays false, and the caller clears the playing
                                // mark.
                                WidgetUtils.showToast(context.getString(R.string.chat_playvoice_play_faild), WidgetUtils.ToastType.WARN);
                            }

                        }
                        else
                        {
                            // 开始下载播放语音
                            new HttpFileDownloadHelper.DownloadAsyncRoot(context, identData.getRes_file_name(), VoiceStorage.getVoiceDir())
                            {
                                @Override
                                public void onPreExecute()
                                {
                                    // Status 1 makes setupDownloadStatusForVoiceView show the
                                    // progress bar on the next redraw.
                                    identData.getDownloadStatus().setStatus(1);
                                    ListAdapterImpl.this.notifyDataSetChanged();// 更新界面视图
                                }

                                @Override
                                public void onProgressUpdate(Integer... values)
                                {
                                    // The first progress value is taken as the bar's progress.
                                    identData.getDownloadStatus().setProgress(values[0]);
                                    ListAdapterImpl.this.notifyDataSetChanged();
                                }
                                @Override
                                public void onPostExecute_onSucess(String bFileLocalFullPath)
                                {
                                    try
                                    {
                                        // The mark is set without its own redraw because one
                                        // notifyDataSetChanged below covers both the mark and
                                        // status 2.
                                        voicePlayer.play(bFileLocalFullPath);
                                        // 设置音频播放状态
                                        setPlayingStatus(identData, false);
                                        identData.getDownloadStatus().setStatus(2);
                                        ListAdapterImpl.this.notifyDataSetChanged();// 通知数据模型改变，间接通知界面刷新
                                    }
                                    catch (Exception e)
                                    {
                                        WidgetUtils.showToast(ListAdapterImpl.this.context.getString(R.string.chat_playvoice_play_faild3), WidgetUtils.ToastType.WARN);
                                        // 清空语音播放状态
                                        clearPlayingStatus(true);
                                    }
                                }

                                @Override
                                public void onPostExecute_onException(Exception e)
                                {
                                    // Status 3 hides the bar, and clearing the mark redraws the
                                    // row with the static icon.
                                    WidgetUtils.showToast(ListAdapterImpl.this.context.getString(R.string.chat_playvoice_play_faild4), WidgetUtils.ToastType.WARN);
                                    identData.getDownloadStatus().setStatus(3);// 更新语音为下载失败
                                    // 清空语音播放状态
                                    clearPlayingStatus(true);
                                }
                            }.execute();// 执行下载操作
                        }
                    }
                }
                return r;
            }

            // 指定语意实体对象是否正在播放
            private boolean isEntityVoicePlaying(PhotosViewActivity.IdentDTO identDTO)
            {
                // Comparison is by reference. A null argument never counts as playing, because a
                // null mark fails the first check.
                return (_currentVoicePlayingCME != null && _currentVoicePlayingCME == identDTO);
            }

        }

        //*****************************************************************//
        //*********************** VoicePlayerImpl: 语音播放器实现内 END *******************//
        //*****************************************************************//

        /**
         * 用于点击播放/停止语音
         */
        public class ContentOnClickListener implements View.OnClickListener
        {
            /**
             * Set from getView on every bind, so it always points at the clip this row currently
             * shows.
             */
            private PhotosViewActivity.IdentDTO contentData = null;
            @Override
            public void onClick(View v)
            {
                // Clicking the playing clip stops it. Clicking any other clip marks that clip,
                // which replaces the old mark, and tries to play it; if playVoice returns false,
                // the mark is cleared.
                if (voicePlayerWrapper.isEntityVoicePlaying(contentData))
                {
                    // 停止播放
                    voicePlayerWrapper.stopVoice();
                }
                else
                {
                    // 设置播放按钮的播放状态.
                    voicePlayerWrapper.setPlayingStatus(contentData, true);
                    // 开始播放
                    if(!voicePlayerWrapper.playVoice(contentData))
                    {
                        voicePlayerWrapper.clearPlayingStatus(true);
                    }
                }
            }
            public void setContentData(PhotosViewActivity.IdentDTO contentData) {
                this.contentData = contentData;
            }
        }

        /**
         * 用于点击按钮删除按钮
         */
        public class DeleteOnClickListener implements View.OnClickListener
        {
            /**
             * Package-private and written by setPosition from getView.
             */
            int position = DEFAULT_FLAG;

            private DeleteOnClickListener() {}

            @Override
            public void onClick(View v)
            {

                // 获取要删除数据项的bean
                final PhotosViewActivity.IdentDTO data = getIdentData(position);

                // The context must be a FragmentActivity, because CommonDialog is shown through
                // its support FragmentManager.
                FragmentActivity fragmentActivity = (FragmentActivity) context;

                CommonDialog dialog = new CommonDialog.Builder()
                        .setTitle(R.string.general_prompt)
                        .setMessage(PVoiceViewActivity.this.mActivity.getResources().getString(R.string.main_more_profile_pvoice_viewall_deletehint))
                        .setCancelBtn(context.getString(R.string.general_no), null)
                        .setConfirmBtn(R.string.general_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 停止播放
                                voicePlayerWrapper.stopVoice();

                                AbstractMap<String, String> map = new ParamMap();
                                // The server identifies the clip by its resource id.
                                map.put("resourceId", data.getResource_id());

                                HttpUtil.addPostRequest("api/friend/delectResource", map, new DataCallBack<EmptyBean>() {
                                    @Override
                                    public void onErrors(String msg, boolean isNet) {

                                        DialogProgressUtils.getInstance().dismissProgressDialog();

                                        RingLog.i("请求删除资源失败--"+msg);
                                        RingToast.show(msg);

                                    }

                                    @Override
                                    public void onStart() {

                                        // The shared progress dialog opened here is closed in both
                                        // onErrors and onResponse.
                                        DialogProgressUtils.getInstance().showProgressDialog(PVoiceViewActivity.this.mActivity);
                                    }

                                    @Override
                                    public void onResponse(EmptyBean response) {

                                        RingLog.i("请求删除资源成功onResponse--"+response);

                                        DialogProgressUtils.getInstance().dismissProgressDialog();
                                        // 更新数据与UI
                                        for (int i = 0; i < getOuterAdapter().getCount(); i++) {
                                            if (getIdentData(i) == data) {
                                                getOuterAdapter().removeItem(i);
                                                break;
                                            }
                                        }
                                    }
                                }, PVoiceViewActivity.this.mActivity);
                            }
                        })
                        .build();
                dialog.show(fragmentActivity.getSupportFragmentManager());
            }

            /**
             * 设置元素在移除数据列表中位置。
             *
             * @param position Item在数据列表中的位置
             */
            public void setPosition(int position){
                this.position = position;
            }

            /**
             * This lets the nested response callback reach the adapter's getCount and removeItem.
             */
            final ListAdapterImpl getOuterAdapter(){
                return ListAdapterImpl.this;
            }
        }
    }


    /**
     * Fetches the voice resources of resourceOfUid, using type "1", the same type saveResource
     * uses for voices, and replaces the whole grid with them.
     */
    public final void loadUserVoices(String resourceOfUid){

        AbstractMap<String, String> map = new ParamMap();
        map.put("type", "1");
        map.put("userUid", resourceOfUid);

        HttpUtil.addPostRequest("api/friend/completeResource", map, new DataCallBack<List<UserResource>>() {
            @Override
            public void onErrors(String msg, boolean isNet) {
                RingLog.i("请求查询好友资源--"+msg);
                // On error the grid keeps whatever it showed before, and a toast shows the
                // message.
                RingToast.show(msg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(List<UserResource> response) {

                RingLog.i("请求查询资源成功onResponse--"+response);

                ArrayList<SimpleGridView.DefaultElementDTO> vmes = new ArrayList<SimpleGridView.DefaultElementDTO>();
                for(UserResource vme : response){

                    // The IdentDTO returned by PhotosViewActivity.d for this resource, uid and the
                    // value 1 becomes the element's ident, which getIdentData casts back.
                    PhotosViewActivity.IdentDTO r = PhotosViewActivity.d(vme,resourceOfUid,1);

                    // The item action is left empty because clicks are handled by the listeners
                    // attached in getView.
                    SimpleGridView.DefaultItemMAction m = new SimpleGridView.DefaultItemMAction(r)
                    {
                        @Override
                        public void actionPerformed(Object ident)
                        {
                        }
                    };

                    // Elements carry empty text and a null image, since getView fills the row from
                    // the IdentDTO instead.
                    SimpleGridView.DefaultElementDTO cme = new SimpleGridView.DefaultElementDTO(m, "", null);
                    vmes.add(cme);
                }
                // The old elements are dropped, so download statuses and any playing mark tied to
                // them no longer match a row. The refresh that follows also updates the empty
                // view.
                gridView.getGridViewAdapter().setListData(vmes);
                gridView.getGridViewAdapter().notifyDataSetChanged();

            }
        }, mActivity);
    }
}
