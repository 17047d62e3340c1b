/*
 * Shows one large file (type icon, name and size) and lets the user open it, download it, resume
 * it, pause it, or copy the finished file into the system Downloads folder. initDataFromIntent
 * reads the file's name, directory, MD5, expected length, download flag and URL from the Intent.
 * initViews then builds the layout, validates those values, creates the download observer and
 * paints the starting state. Downloads go through the app-wide BigFileDownloadManager, whose
 * current task is matched to this screen by comparing MD5s with isCurrentFile(fileMd5). A file
 * counts as finished only when it exists locally with exactly the expected byte length.
 */
package com.belvodex.im.logic.chat_friend.sendfile;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.databinding.BigFileViewerBinding;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.OpenFileUtil;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.dialog.CommonDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.network.http.bigfile.BigFileDownloadManager;
import com.belvodex.im.utils.IntentFactory;
import com.jalletia.devring.other.toast.RingToast;

import fileutil.FileUtils;

import views.ViewFinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;

public class BigFileViewerActivity extends DataLoadableActivity {

    private static final String TAG = BigFileViewerActivity.class.getSimpleName();

    /** 保存到系统下载目录时使用的子目录 */
    private static final String DOWNLOAD_SUBDIR = "HelaIM";

    /** 本地文件所在目录全路径 */
    private String fileDir;
    /** 本地文件名（带格式） */
    private String fileName;
    /** 该文件的MD5，本App用文件MD5的方式作为该文件的唯一ID */
    private String fileMd5;
    /** 文件总大小(单位是byte) */
    private long fileLength;
    /** 是否允许下载，否则只能直接打开本地文件 */
    private boolean canDownload = false;
    /** 大文件下载地址 */
    private String fileUrl;

    /** 文件图标ImageView对象 */
    private ImageView mViewFileIcon = null;
    /** 文件名称TextView对象 */
    private TextView mViewFileName = null;
    /** 文件大小TextView对象 */
    private TextView mViewFileSize = null;
    /** 中部下载进度条 */
    private ProgressBar mDownloadProgress = null;
    /** 底部操作按钮对象 */
    private Button mBtnOpr = null;
    /** 显示友好提示对象 */
    private TextView mViewHint = null;
    /** 标题栏右侧“保存到下载目录”（拷贝到系统可公用目录） */
    private Button mTitleBarDownloadBtn = null;

    /**
     * Created by initObservers and handed to the manager in onResume; it stays null if initViews
     * returns early because validation failed.
     */
    private BigFileDownloadManager.BigFileDownloadObserver downloadObserver = null;

    /** 当前布局的视图绑定 */
    BigFileViewerBinding binding;

    /**
     * Both data-loading hooks are left empty: all the state this screen needs comes from the
     * Intent and the shared download manager.
     */
    @Override
    public DataFromServer queryData(String... args) {
        return null;
    }

    @Override
    public void refreshToView(Object result) {
    }

    @Override
    public void initDataFromIntent() {
        // The parsed list is positional, so the order name, dir, MD5, length, download flag, URL
        // must match the Intent builder; a wrong type or a null length fails here with a cast or
        // unboxing exception.
        ArrayList<Object> objects = IntentFactory.parseBigFileViewerIntent(getIntent());
        fileName = (String) objects.get(0);
        fileDir = (String) objects.get(1);
        fileMd5 = (String) objects.get(2);
        fileLength = (Long) objects.get(3);
        canDownload = (Boolean) objects.get(4);
        fileUrl = (String) objects.get(5);

        Log.w(TAG, "【文件查看】Intent传进来的参数：fileName=" + fileName + ", fileDir=" + fileDir + ", fileMd5=" + fileMd5 + ", fileLen=" + fileLength
                + ", fileUrl=" + fileUrl);
        // keep safe
        if(fileLength <0)
            fileLength = 0;
    }

    @Override
    public void initViews() {
        this.customeTitleBarResId = R.id.big_file_viewer_activity_titleBar;
        // 手动绑定布局中的各个必需子视图，缺失时直接抛出异常
        View root = getLayoutInflater().inflate(R.layout.big_file_viewer_activity, null, false);
        ProgressBar downloadBar = (ProgressBar) requireChildView(root, R.id.big_file_viewer_activity_downloadbar);
        ImageView fileIconView = (ImageView) requireChildView(root, R.id.big_file_viewer_activity_fileiconView);
        TextView fileNameView = (TextView) requireChildView(root, R.id.big_file_viewer_activity_filenameView);
        TextView fileSizeView = (TextView) requireChildView(root, R.id.big_file_viewer_activity_filesizeView);
        TextView hintView = (TextView) requireChildView(root, R.id.big_file_viewer_activity_hintView);
        Button oprBtn = (Button) requireChildView(root, R.id.big_file_viewer_activity_oprBtn);
        // The title bar is only checked for presence; it is not passed to the binding.
        requireChildView(root, R.id.big_file_viewer_activity_titleBar);
        LinearLayout layout = (LinearLayout) root;
        binding = new BigFileViewerBinding(layout, downloadBar, fileIconView, fileNameView, fileSizeView, hintView, oprBtn);
        setContentView(layout);
        mViewFileIcon = binding.fileIconView;
        mViewFileName = binding.fileNameView;
        mViewFileSize = binding.fileSizeView;
        mDownloadProgress = binding.downloadBar;
        mBtnOpr = binding.oprBtn;
        mViewHint = binding.hintView;

        // 初始化时先将进度条、提示区域隐藏
        mDownloadProgress.setVisibility(View.GONE);
        mViewHint.setVisibility(View.GONE);

        // 设置标题栏名称
        setTitle(getString(R.string.BigFileViewerActivity1));
        // Without a custom title bar, mTitleBarDownloadBtn stays null and initListeners skips the
        // save-to-Downloads listener.
        if (getCustomeTitleBar() != null){
            mTitleBarDownloadBtn = getCustomeTitleBar().getRightGeneralButton();
            mTitleBarDownloadBtn.setVisibility(View.VISIBLE);
            mTitleBarDownloadBtn.setText("");
            mTitleBarDownloadBtn.setContentDescription(getString(R.string.BigFileViewerActivity_title_download));
            // 纯按钮样式：去掉按钮本身的背景/边框
            TypedValue tv = new TypedValue();
            // Uses the theme's borderless ripple if it resolves, otherwise a transparent
            // background, so only the icon is drawn.
            if (getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true)) {
                mTitleBarDownloadBtn.setBackgroundResource(tv.resourceId);
            } else {
                mTitleBarDownloadBtn.setBackgroundResource(android.R.color.transparent);
            }
            // 标题栏下载图标（24dp）
            float density = getResources().getDisplayMetrics().density;
            // dp values become pixels with +0.5 rounding; at density 2.75, 24dp is (int)(66 + 0.5)
            // = 66 px.
            int iconSizePx = (int) (24f * density + 0.5f);
            // Relative "end" slot: the icon sits on the right in left-to-right layouts.
            mTitleBarDownloadBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_big_file_download_title, 0);
            mTitleBarDownloadBtn.setCompoundDrawablePadding((int) (4f * density + 0.5f));
            android.view.ViewGroup.LayoutParams mLp = mTitleBarDownloadBtn.getLayoutParams();
            if (mLp != null) {
                mLp.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                mLp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                mTitleBarDownloadBtn.setLayoutParams(mLp);
            }
            // 内边距与最小尺寸
            int padH_px = (int) (12f * density + 0.5f);
            int padV_px = (int) (8f * density + 0.5f);
            // Minimum size is the icon plus padding on both sides; at density 2.75 that is 33*2 +
            // 66 = 132 px wide and 22*2 + 66 = 110 px tall.
            int minW_px = padH_px * 2 + iconSizePx;
            int minH_px = padV_px * 2 + iconSizePx;
            mTitleBarDownloadBtn.setMinHeight(minH_px);
            mTitleBarDownloadBtn.setMinWidth(minW_px);
            mTitleBarDownloadBtn.setPadding(padH_px, padV_px, padH_px, padV_px);
        }


        // 参数检验
        if(!checkInitParams()) {
            finish();
            return;
        }

        // 刷出相应的数据
        int drawId = getFileIconDrawableId(fileName);
        mViewFileIcon.setImageDrawable(getResources().getDrawable(drawId));
        mViewFileName.setText(fileName);

        // 每次进页面时，都（重新）初始化 “观察者”对象
        initObservers();

        // 初始化进页面时 当前任务 的文件状态
        initFileStatusForUI();
    }

    /**
     * 查找布局中必需的子视图，找不到时抛出异常。
     */
    private static View requireChildView(View root, int id) {
        // Any missing required id fails fast with the resource name in the message, rather than
        // failing later on a null view.
        View view = ViewFinder.findChildViewById(id, root);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    public void initListeners() {
        // Chooses one of open, download, pause or resume. For the manager's current task with an
        // incomplete file, the status picks the action: DOWNLOADING pauses, while NOT_COMPLETE and
        // PAUSE both call doDownload, which resumes from the bytes already on disk.
        mBtnOpr.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(canDownload) {
                    BigFileDownloadManager bfdm = MyApplication.getInstance().getBigFileDownloadManager();
                    if(bfdm.isCurrentFile(fileMd5)) {
                        // The local length check comes first, so a file whose size already matches
                        // opens whatever status the manager reports.
                        if(isLocalFileCompelte()){
                            Log.d(TAG, "【文件查看-当前任务】[isFileCompelte=true]initListeners调用中。。");
                            doOpen();
                        }
                        else{
                            Log.d(TAG, "【文件查看-当前任务】[isFileCompelte=false]initListeners调用中。。（bfdm.getFileStatus()="+ bfdm.getFileStatus()+ ")");
                            switch(bfdm.getFileStatus()){
                                case FILE_COMPLETE:
                                    doOpen();
                                    break;
                                case FILE_NOT_COMPLETE:
                                    doDownload();
                                    break;
                                case FILE_DOWNLOADING:
                                    doPause();
                                    break;
                                case FILE_DOWNLOAD_PAUSE:
                                    doDownload();
                                    break;
                            }
                            // 刷新状态
                            refreshUI(bfdm.getFileStatus());
                        }
                    }
                    else{
                        // For a file that is not the current task, the manager's status is ignored
                        // and only the local file decides between opening and downloading.
                        if(isLocalFileCompelte()){
                            // 检查最终文件是否已存在，让用户可以直接打开文件
                            Log.d(TAG, "【文件查看-非当前任务】initListeners调用中，用户可以直接打开文件，因为文件已就绪。");
                            doOpen();
                        } else {
                            // 文件不存在，走下载逻辑
                            Log.d(TAG, "【文件查看-非当前任务】initListeners调用中，用户应是点击 doDownload()了");
                            doDownload();
                        }
                    }
                } else {
                    // 不允许下载时直接打开文件
					doOpen();
                }
            }
        });

        if (mTitleBarDownloadBtn != null) {
            mTitleBarDownloadBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    saveLocalFileToSystemDownloads();
                }
            });
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // 离开页面时解绑观察者
        BigFileDownloadManager bfdm = MyApplication.getInstance().getBigFileDownloadManager();
        // Clears the observer registered in onResume, so download callbacks stop updating this
        // screen's views while it is in the background.
        bfdm.setDownloadObserver(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // 回到页面时重新绑定观察者
        BigFileDownloadManager bfdm = MyApplication.getInstance().getBigFileDownloadManager();
        // Re-registers the observer; the status is not repainted here, so progress made while away
        // appears at the next callback.
        bfdm.setDownloadObserver(downloadObserver);
    }

    /**
     * 对传参进行正确性检查。
     *
     * @return true表示检查通过了可以继续使用，否则不可使用
     */
    private boolean checkInitParams() {
        // Only name, directory, length and path containment are checked; fileMd5 and fileUrl are
        // not. For example, a length of 0, or fileName "../x", fails the check.
        if(CommonUtils.isStringEmpty(fileName) ||
                CommonUtils.isStringEmpty(fileDir) ||
                fileLength <= 0 ||
                !isLocalFileInsideDir()
        )
        {
            // 提示用户出现错误
            WidgetUtils.showConfirmDialog(this, getString(R.string.general_tip), getString(R.string.BigFileViewerActivity8));
            Log.w(TAG, "【文件查看】fileName="+fileName+", fileDir="+fileDir+", fileMd5="+fileMd5+", fileLen="+fileLength);
            return false;
        }
        return true;
    }

    /**
     * 获取本地文件的全路径。
     *
     * @return
     */
    private File getLocalFilePath() {
        // Plain string joining: a fileName that contains separators points into another directory,
        // which isLocalFileInsideDir guards against.
        return new File(fileDir + File.separator + fileName);
    }

    /**
     * 判断本地文件的全路径是否位于文件所在目录之内。
     */
    private boolean isLocalFileInsideDir() {
        try {
            // Canonical paths resolve ".." and links. The base gets a trailing separator so that a
            // sibling like "/a/dir2/f" does not match base "/a/dir". With fileDir "/data/files"
            // and fileName "../x", the target "/data/x" does not start with "/data/files/", so the
            // result is false.
            String base = new File(fileDir).getCanonicalPath();
            String target = getLocalFilePath().getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // If the canonical path cannot be resolved, the file is treated as outside the
            // directory.
            return false;
        }
    }

    /**
     * 获取本地文件的当前大小。
     *
     * @return
     */
    private long getLocalFileCurrentLength() {
        // File.length() returns 0 for a missing file, so "no file" and "empty file" look the same
        // here.
        return getLocalFilePath().length();
    }

    /**
     * 打开文件的操作，文件不存在或无法打开时提示用户.
     */
    private void doOpen() {
        File mFullPath = this.getLocalFilePath();
        // OpenFileUtil reports failure by returning false, for example when no viewer is
        // available, and a separate dialog covers that case.
        if(mFullPath.exists()) {
            if(!OpenFileUtil.openFile(this, mFullPath.getAbsolutePath()))
            {
                WidgetUtils.showConfirmDialog(BigFileViewerActivity.this, getString(R.string.general_prompt), getString(R.string.BigFileViewerActivity12));
            }
        } else {
            WidgetUtils.showConfirmDialog(BigFileViewerActivity.this, getString(R.string.general_prompt), getString(R.string.BigFileViewerActivity13));
        }
    }

    /**
     * 初始化进页面时 当前任务 的文件状态，用来给UI显示用.
     */
    private void initFileStatusForUI() {
        // When downloads are not allowed the screen always shows the "complete" state, whether or
        // not the file exists.
        if(canDownload) {
            File mFullPath = this.getLocalFilePath();
            if(isLocalFileCompelte())
            {
                // 已下载完毕
                refreshUI(BigFileDownloadManager.FileStatus.FILE_COMPLETE);
            }
            // 未下载完毕
            else
            {
                Log.i(TAG, mFullPath.getAbsolutePath() + " 未下载完成。。。");

                BigFileDownloadManager bfdm = MyApplication.getInstance().getBigFileDownloadManager();

                // 此时对应的 当前任务 的文件
                if(bfdm.isCurrentFile(fileMd5)) {
                    this.refreshUI(bfdm.getFileStatus());

                    // 显示文件进度条
                    if(bfdm.isDownloading() || bfdm.isPause()){ 	// 任务下载中 或 暂停中
                        this.showDownloadPregress(true);
                    }
                }
                // 非 当前任务 对应的文件
                else {
                    // Any other file shows as not complete, but leftover partial bytes still show
                    // as progress; for example, 25 MB of 100 MB gives a bar at 25.
                    this.refreshUI(BigFileDownloadManager.FileStatus.FILE_NOT_COMPLETE);

                    // 显示文件进度条
                    if(getLocalFileCurrentLength() > 0) {
                        showDownloadPregress(true);
                    }
                }
            }
        }
        else {
            this.refreshUI(BigFileDownloadManager.FileStatus.FILE_COMPLETE);
        }
    }

    /**
     * 判断本地文件是否下载完成。
     *
     * @return
     */
    private boolean isLocalFileCompelte() {
        File mFullPath = getLocalFilePath();
        // Requires an exact byte match, so a file longer than expected is not complete either;
        // doDownloadImpl refuses to resume such a file.
        return mFullPath.exists() && mFullPath.length() == fileLength;
    }

    private void doPause(){
        // 停止下载
        BigFileDownloadManager bfdm = MyApplication.getInstance().getBigFileDownloadManager();
        // The status is read right after pauseTask so the button changes to the resume label.
        bfdm.pauseTask();

        // 刷新UI
        refreshUI(bfdm.getFileStatus());
    }

    /**
     * 文件下载功能。
     */
    private void doDownload() {
        // 文件下载流程：先看看是否有 当前任务，若无就直接开始下载；
        // 若有当前任务，那么就先提醒用户是否要下载新文件了，若是就停止旧任务并开始下载
        final BigFileDownloadManager bfdm = MyApplication.getInstance().getBigFileDownloadManager();
        Log.d(TAG, "【文件查看】[doDownload] bfdm="+bfdm+", bfdm.fileStatus="+bfdm.getFileStatus());
        bfdm.printDebug();

        // Starts at once when this file is already the manager's task or when nothing is
        // downloading; a paused task for another file does not trigger the prompt. Only an active
        // download of a different file asks the user for confirmation.
        if(bfdm.isCurrentFile(fileMd5) || !bfdm.isDownloading()) // 1. 下载管理器中之前无新文件的下载任务时
            doDownloadImpl(bfdm);
        else {
            // 提醒用户是否要下载新的文件了
            Log.d(TAG, "【文件查看】下载管理器中存在未完成的下载任务。。。");

            new CommonDialog.Builder()
                    .setTitle(R.string.general_prompt)
                    .setMessage("\"" + bfdm.getFileName() + "\"" + getString(R.string.BigFileViewerActivity9))
                    .setCancelBtn(R.string.general_no, null)
                    .setConfirmBtn(R.string.general_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // stop
                            bfdm.cancelTask(true);

                            // download
                            doDownloadImpl(bfdm);
                        }
                    })
                    .build()
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * 触发真正的文件下载请求。
     *
     * @param bfdm 任务管理器
     */
    private void doDownloadImpl(BigFileDownloadManager bfdm){
        // Checked again because this can run later from the confirmation dialog.
        if(checkInitParams() && bfdm != null)
        {
            // 本地文件已经下载的字节数，作为本次下载的开始位置
            long currentLength = getLocalFileCurrentLength();
            currentLength = currentLength < 0 ? 0 : currentLength;

            // 文件的 当前长度 已大于 文件总长度，有问题哦
            if(currentLength > this.fileLength) {
                this.showHint(this.getString(R.string.BigFileViewerActivity10));
                Log.w(TAG, "【文件查看】文下载无法完成，原因是：currentLength="+currentLength+" > fileLength="+ fileLength);
                return;
            }

            // 下载任务id
            String taskId = fileMd5;
            // 开始下载
            bfdm.startTask(taskId, currentLength, fileDir, fileName, fileUrl, fileLength);
        }
    }

    /**
     * 刷新UI界面。
     *
     * @param fileStatus 要展示的文件状态
     */
    private void refreshUI(BigFileDownloadManager.FileStatus fileStatus) {
        // Maps each of the four statuses to a button label, a button background and progress-bar
        // visibility. A status outside these cases changes only the size text.
        switch(fileStatus){
            case FILE_COMPLETE:
                mBtnOpr.setText(this.getString(R.string.BigFileViewerActivity3));
                mBtnOpr.setBackgroundResource(R.drawable.common_btn_lightgreen_2019);
                mDownloadProgress.setVisibility(View.GONE);
                break;
            case FILE_NOT_COMPLETE:
                mBtnOpr.setText(this.getString(R.string.BigFileViewerActivity4));
                mBtnOpr.setBackgroundResource(R.drawable.common_btn_lightblue_2019);
                mDownloadProgress.setVisibility(View.GONE);
                break;
            case FILE_DOWNLOADING:
                mBtnOpr.setText(this.getString(R.string.BigFileViewerActivity5));
                mBtnOpr.setBackgroundResource(R.drawable.common_btn_lightred_2019);
                mDownloadProgress.setVisibility(View.VISIBLE);
                break;
            case FILE_DOWNLOAD_PAUSE:
                mBtnOpr.setText(this.getString(R.string.BigFileViewerActivity6));
                mBtnOpr.setBackgroundResource(R.drawable.common_btn_lightblue_2019);
                mDownloadProgress.setVisibility(View.VISIBLE);
                break;
        }

        // 显示文件大小内容
        this.showLocalFileSize();
    }


    /**
     * 显示下载进度条的进度。
     *
     * @param isVisiable
     */
    private void showDownloadPregress(boolean isVisiable) {
        if(isVisiable){
            mDownloadProgress.setVisibility(View.VISIBLE);

            // 当前大小应该等于文件总大小才表示下载完成
            long currentLength = getLocalFileCurrentLength();
            // Multiplying in long before dividing keeps whole-percent precision and avoids int
            // overflow; fileLength is above 0 after validation, so there is no division by zero.
            // For example, 30 MB of 120 MB gives 25, and anything at or past the total gives 100.
            int progress = currentLength >= fileLength ? 100 : (int)((currentLength * 100) / fileLength);

            // 进度显示
            mDownloadProgress.setProgress(progress);
        }
        else{
            mDownloadProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 显示提示信息.
     *
     * @param hint
     */
    private void showHint(String hint) {
        // The hint view is hidden when CommonUtils reports the text empty, so showHint(null)
        // clears it.
        if(!CommonUtils.isStringEmpty(hint, true))
            mViewHint.setVisibility(View.VISIBLE);
        else
            mViewHint.setVisibility(View.GONE);
        mViewHint.setText(hint);
    }

    /**
     * 显示文件大小内容.
     */
    private void showLocalFileSize() {
        // 文件大小显示（ 已传输/总大小）
        long currentLength = this.getLocalFileCurrentLength();
        // Shows "done/total" only for a partial file; when nothing is on disk, or the size
        // matches, only the total is shown. An oversized file also shows the pair, such as
        // 120/100.
        if(currentLength > 0 && currentLength != this.fileLength)
            mViewFileSize.setText(CommonUtils.getConvenientFileSize(currentLength, 2)+"/"+ CommonUtils.getConvenientFileSize(this.fileLength, 2));
        else
            mViewFileSize.setText(CommonUtils.getConvenientFileSize(fileLength, 2));
    }

    /**
     * 将当前「完整文件」复制到系统下载目录（Download/HelaIM），文件名追加时间戳避免覆盖。
     */
    private void saveLocalFileToSystemDownloads() {
        final File src = getLocalFilePath();
        // Only a complete, non-empty local file is copied; otherwise a toast tells the user to
        // finish the download first.
        if (!isLocalFileCompelte() || !src.exists() || src.length() <= 0) {
            RingToast.show(getString(R.string.BigFileViewerActivity_save_need_complete));
            return;
        }
        // Keeps only the last path segment of fileName for the saved copy.
        final String nameForSave = (fileName != null) ? new File(fileName).getName() : src.getName();
        // The copy runs on a plain background thread so large files do not block the UI; the
        // result is posted back with runOnUiThread before any toast is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = copyLocalFileToDownloads(src, nameForSave);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            RingToast.show(getString(R.string.BigFileViewerActivity_save_success));
                            // The folder is opened only while the activity is still alive, because
                            // the copy may finish after the user has left.
                            if (!isFinishing()) {
                                tryOpenSavedDownloadsFolderInFileManager();
                            }
                        } else {
                            RingToast.show(getString(R.string.BigFileViewerActivity_save_failed));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 在「系统下载目录」下拷贝文件：
     * - Android 10+：使用 MediaStore，无需 WRITE_EXTERNAL_STORAGE；
     * - Android 9 及以下：写入 {@code Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS)} 子目录，需 WRITE_EXTERNAL_STORAGE。
     */
    private boolean copyLocalFileToDownloads(File src, String displayName) {
        // The unique name is built once, so both storage paths save under the same name. The split
        // at API level Q follows the two storage models described above.
        String safeName = buildUniqueDownloadFileName(displayName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveFileToMediaStoreDownloads(src, safeName);
        }
        return saveFileToPublicDownloadsDirLegacy(src, safeName);
    }

    /**
     * 在扩展名前插入时间戳生成文件名，例如 xxx_1712345678901.ext
     */
    private String buildUniqueDownloadFileName(String displayName) {
        // Inserts "_<millis>" before the last dot: "report.tar.gz" becomes
        // "report.tar_<millis>.gz". Because the dot must be past index 0, ".bashrc" keeps its
        // whole name as the base, and "a." drops its trailing dot.
        if (CommonUtils.isStringEmpty(displayName, true)) {
            return "file_" + System.currentTimeMillis();
        }
        int dot = displayName.lastIndexOf('.');
        String base;
        String ext;
        if (dot > 0) {
            base = displayName.substring(0, dot);
            ext = dot < displayName.length() - 1 ? displayName.substring(dot) : "";
        } else {
            base = displayName;
            ext = "";
        }
        return base + "_" + System.currentTimeMillis() + ext;
    }

    private String guessMimeType(String fileName) {
        // Guessed from the extension, which the timestamp step keeps; unknown types fall back to a
        // generic binary type.
        String mime = URLConnection.guessContentTypeFromName(fileName);
        if (CommonUtils.isStringEmpty(mime, true)) {
            return "application/octet-stream";
        }
        return mime;
    }

    private boolean saveFileToMediaStoreDownloads(File src, String displayName) {
        // RELATIVE_PATH puts the entry under Download/<subdir> of shared storage, without building
        // a file path by hand.
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        cv.put(MediaStore.MediaColumns.MIME_TYPE, guessMimeType(displayName));
        cv.put(MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS + "/" + DOWNLOAD_SUBDIR);
        Uri uri = null;
        ContentResolver resolver = getContentResolver();
        OutputStream os = null;
        InputStream is = null;
        try {
            // Insert creates the entry first and the bytes are written through its URI; a null URI
            // or a null stream counts as failure.
            uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv);
            if (uri == null) {
                Log.e(TAG, "【文件保存到下载】MediaStore.insert 返回 null");
                return false;
            }
            os = resolver.openOutputStream(uri);
            if (os == null) {
                Log.e(TAG, "【文件保存到下载】openOutputStream 返回 null");
                return false;
            }
            is = new FileInputStream(src);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream; with a non-empty buffer it never returns 0, so the
            // loop copies every byte.
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            os.flush();
            Log.i(TAG, "【文件保存到下载】已写入 MediaStore uri=" + uri);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "【文件保存到下载】MediaStore 写入失败", e);
            // A failed write deletes the entry it created, so no partial file stays visible in
            // Downloads.
            if (uri != null) {
                try {
                    resolver.delete(uri, null, null);
                } catch (Exception ignored) {
                }
            }
            return false;
        } finally {
            // Each stream is closed in its own try, so a failing close on one still lets the other
            // close.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private boolean saveFileToPublicDownloadsDirLegacy(File src, String displayName) {
        try {
            File downloadRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File outDir = new File(downloadRoot, DOWNLOAD_SUBDIR);
            // Fails only when the directory is missing and cannot be created.
            if (!outDir.exists() && !outDir.mkdirs()) {
                Log.w(TAG, "【文件保存到下载】mkdirs 失败 path=" + outDir.getAbsolutePath());
                return false;
            }
            // The timestamped name keeps an existing file with the same display name from being
            // overwritten.
            File dest = new File(outDir, displayName);
            boolean ok = copyFileStreams(src, dest);
            if (ok) {
                Log.i(TAG, "【文件保存到下载】已保存 " + dest.getAbsolutePath());
            }
            return ok;
        } catch (Exception e) {
            Log.e(TAG, "【文件保存到下载】复制到公共目录失败", e);
            return false;
        }
    }

    /**
     * Byte-for-byte stream copy; any I/O error is reported as false.
     */
    private static boolean copyFileStreams(File src, File dest) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignore) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * 尽力打开系统「下载」中应用子目录（外部存储文档入口），无法解析时忽略。
     */
    private void tryOpenSavedDownloadsFolderInFileManager() {
        try {
            // Builds a document URI for Download/<subdir> on the primary volume of the external
            // storage documents provider and asks for a directory view. resolveActivity avoids
            // starting an intent that no app handles.
            Uri treeUri = DocumentsContract.buildDocumentUri(
                    "com.android.externalstorage.documents",
                    "primary:" + Environment.DIRECTORY_DOWNLOADS + "/" + DOWNLOAD_SUBDIR);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(treeUri, DocumentsContract.Document.MIME_TYPE_DIR);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                return;
            }
            // Falls back to the Downloads root; if neither intent resolves, nothing is opened and
            // no message is shown.
            Uri downloadRoot = DocumentsContract.buildDocumentUri(
                    "com.android.externalstorage.documents",
                    "primary:" + Environment.DIRECTORY_DOWNLOADS);
            Intent downloadsIntent = new Intent(Intent.ACTION_VIEW);
            downloadsIntent.setDataAndType(downloadRoot, DocumentsContract.Document.MIME_TYPE_DIR);
            if (downloadsIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(downloadsIntent);
            }
        } catch (Exception e) {
            Log.w(TAG, "【文件保存到下载】打开系统下载目录失败", e);
        }
    }

    /**
     * 观察者初始化.
     */
    private void initObservers()
    {
        // The manager is captured once when the observer is built. Every callback checks that the
        // manager's current file is this screen's fileMd5, not the taskFileMd5 argument, so events
        // for other files only produce a log line.
        downloadObserver = new BigFileDownloadManager.BigFileDownloadObserver() {
            BigFileDownloadManager bfdm = MyApplication.getInstance().getBigFileDownloadManager();

            private void _refreshUI() {
                if(bfdm.isCurrentFile(fileMd5))	// 一定要多判断此参数哦！
                    // 刷新状态
                    refreshUI(bfdm.getFileStatus());
            }

            // A start event shows the new status and the bar, and clears any earlier error hint.
            public void onPreExecute(String taskFileMd5) {
                if(bfdm.isCurrentFile(fileMd5)) {	// 一定要多判断此参数哦！
                    Log.d(TAG, "[观察者实现类中-当前任务] onPreExecute被调用了！");
                    // 刷新状态
                    _refreshUI();

                    // 显示进度条
                    showDownloadPregress(true);
                    // 隐藏提示
                    showHint(null);
                } else {
                    Log.d(TAG, "[观察者实现类中-非当前任务] onPreExecute被调用了！");
                }
            }

            // Shows the manager's resulting status plus a failure hint; the exception message goes
            // only to the log.
            public void onPostExecute_onException(String taskFileMd5, Exception e)
            {
                if(bfdm.isCurrentFile(fileMd5)) {	// 一定要多判断此参数哦！
                    Log.d(TAG, "[观察者实现类中-当前任务] onPostExecute_onException被调用了！");
                    // 刷新状态
                    _refreshUI();

                    // 显示提示信息
                    showHint(getString(R.string.BigFileViewerActivity2));
                    Log.d(TAG, "【文件查看】文件下载停止了，原因是："+e.getMessage());
                } else {
                    Log.d(TAG, "[观察者实现类中-非当前任务] onPostExecute_onException被调用了！");
                }
            }

            // On success refreshUI shows the "open" state, which also hides the progress bar.
            public void onPostExecute_onSucess(String taskFileMd5, String fileFullPath)
            {
                if(bfdm.isCurrentFile(fileMd5)) {	// 一定要多判断此参数哦！
                    Log.d(TAG, "[观察者实现类中-当前任务] onPostExecute_onSucess被调用了！");
                    // 刷新状态
                    _refreshUI();
                } else {
                    Log.d(TAG, "[观察者实现类中-非当前任务] onPostExecute_onSucess被调用了！");
                }
            }

            // Expects at least one value and uses the first as the bar's percentage. Unlike the
            // other callbacks it does not log, and it also refreshes the size text.
            public void onProgressUpdate(String taskFileMd5, Integer... progress)
            {
                if(bfdm.isCurrentFile(fileMd5)) {	// 一定要多判断此参数哦！
                    // 刷新状态
                    _refreshUI();

                    // 更新进度条
                    mDownloadProgress.setProgress(progress[0]);

                    // 同时刷新文件大小显示
                    showLocalFileSize();
                }
            }

            @Override
            public void onCancel(String taskFileMd5) {
                if(bfdm.isCurrentFile(fileMd5)) {	// 一定要多判断此参数哦！
                    Log.d(TAG, "[观察者实现类中-当前任务] onCancel被调用了！");
                    // 刷新状态
                    _refreshUI();
                } else {
                    Log.d(TAG, "[观察者实现类中-非当前任务] onCancel被调用了！");
                }
            }

            @Override
            public void onPause(String taskFileMd5) {
                if(bfdm.isCurrentFile(fileMd5)) {	// 一定要多判断此参数哦！
                    Log.d(TAG, "[观察者实现类中-当前任务] onPause被调用了！");
                    // refresh ui
                    _refreshUI();
                } else {
                    Log.d(TAG, "[观察者实现类中-非当前任务] onPause被调用了！");
                }
            }
        };
    }

    /**
     * 根据文件名获取其对应类型的文件图标的drawable资源id.
     *
     * @param fileName
     * @return
     */
    public static int getFileIconDrawableId(String fileName) {
        // Starts from the unknown-type icon, which stays when there is no extension. The extension
        // is lowercased, so "Data.XLSX" maps to the Excel icon. The listed image, web, video, PDF
        // and slide types deliberately keep the default icon.
        int reImgId = R.drawable.file_type_unknow;
        String extension = FileUtils.getFileExtension(fileName);
        if (extension != null) {
            extension = extension.toLowerCase();
            if ("xls".equals(extension) || "xlsx".equals(extension)) {
                reImgId = R.drawable.file_type_excel;
            } else if ("gif".equals(extension) || "html".equals(extension) || "htm".equals(extension) || "jpg".equals(extension)
                    || "jpeg".equals(extension) || "mp4".equals(extension) || "pdf".equals(extension) || "png".equals(extension)
                    || "ppt".equals(extension) || "pptx".equals(extension)) {
                // 这几类类型都使用默认的文件图标
            } else if ("rar".equals(extension)) {
                reImgId = R.drawable.file_type_rar;
            } else if ("txt".equals(extension)) {
                reImgId = R.drawable.file_type_txt;
            } else if ("apk".equals(extension)) {
                reImgId = R.drawable.file_type_apk;
            }
            else if ("doc".equals(extension) || "docx".equals(extension)) {
                reImgId = R.drawable.file_type_word;
            }
            else if ("exe".equals(extension)) {
                reImgId = R.drawable.file_type_exe;
            }
            else if ("json".equals(extension)) {
                reImgId = R.drawable.file_type_json;
            }
            else if ("xml".equals(extension)) {
                reImgId = R.drawable.file_type_xml;
            }
            // 苹果的文件格式
            else if ("ipa".equals(extension)) {
                reImgId = R.drawable.file_type_ipa;
            }
            else if ("dmg".equals(extension)) {
                reImgId = R.drawable.file_type_dmg;
            }
            else if ("zip".equals(extension) || "7z".equals(extension)
                    || "gz".equals(extension) || "tar".equals(extension)) {
                reImgId = R.drawable.file_type_zip;
            }
        }

        return reImgId;
    }

}
