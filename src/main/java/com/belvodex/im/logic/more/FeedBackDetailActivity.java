/*
 * Shows one feedback thread as a message list and lets the user reply with text and up to nine
 * picked images. onCreate builds the view binding, initView reads the thread id and wires the
 * list, buttons and keyboard handling, and initData fetches the thread header and its messages. A
 * reply with pending images first runs UploadImagesTask, which uploads each file and passes the
 * comma-joined URLs to submitReply; a text-only reply goes to submitReply directly, and a
 * successful post reloads the list. Sending is gated on the loaded FeedBackBean, whose status 0
 * hides the input bar. Keyboard height from a listener list, window insets and visible-frame
 * checks all funnel into applyKeyboardOffset, which drops repeated values.
 */
package com.belvodex.im.logic.more;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.media.NetworkChecks;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.EdgeToEdgeWindow;
import androidx.fragment.app.InputText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.CurrentUserChecks;
import androidx.room.FeedbackScrollTask;

import app.databinding.KeyboardChatBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.FeedBackBean;
import com.belvodex.im.bean.FeedBackDetailsBean;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.bottomview.BottomViewHelper;
import com.belvodex.im.custom.view.bottomview.KeyboardRootLayout;
import com.belvodex.im.custom.view.bottomview.SoftKeyboardSizeWatchLayout;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.chat_friend.sendimg.PictureMediaPathUtil;
import com.belvodex.im.logic.chat_friend.sendimg.SendImageHelper;
import com.belvodex.im.logic.more.adapter.FeedBackDetailAdapter;
import com.belvodex.im.logic.more.avatar.GlideEngine;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.HttpFileUploadHelper;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import styling.ImageViewStyler;
import fileutil.FileUtils;
import views.ViewFinder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Every view field used after onCreate comes from binding, so initView and all later methods rely
 * on onCreate having set it.
 */
public class FeedBackDetailActivity extends HBaseActivity {

    /**
     * initView reads this key as an int with a default of 0 and finishes the activity for any
     * value of 0 or below.
     */
    public static final String EXTRA_FEEDBACK_ID = "feedBackId";

    private KeyboardChatBinding binding;

    /**
     * Filled by handlePickResult and cleared on each new pick and after a successful reply; when
     * it is non-empty, sendReply uploads the images before posting.
     */
    private final List<String> pendingImagePaths = new ArrayList<>();
    private FeedBackDetailAdapter detailAdapter;
    /**
     * Sent as "feedBackId" to the detail endpoints but as "id" to the getFeedBack endpoint.
     */
    private int feedBackId;
    /**
     * Stays null until loadFeedBackInfo answers, and canSendMessage is false while it is null.
     */
    private FeedBackBean feedBackBean;
    private EditText inputEditText;
    /**
     * The status hint and the input bar are always shown one at a time by
     * refreshHeaderAndInputState.
     */
    private TextView statusHintView;
    private View inputBarView;

    private SoftKeyboardSizeWatchLayout.SoftKeyboardStateListener keyboardStateListener;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * Bottom of the visible window frame at the first global layout, used as the keyboard-closed
     * reference; 0 means it is not recorded yet.
     */
    private int baselineVisibleBottom = 0;
    /**
     * Starts at -1 so the first call is applied even when the height is 0.
     */
    private int lastAppliedKeyboardHeight = -1;

    /**
     * All three keyboard sources can report the same height for one change, so a value equal to
     * the last applied one returns early; e.g. the layout listener applies 800, then the inset
     * listener reports 800 and nothing happens.
     */
    private void applyKeyboardOffset(int keyboardHeight) {
        if (keyboardHeight == lastAppliedKeyboardHeight) {
            return;
        }
        lastAppliedKeyboardHeight = keyboardHeight;
        // A negative translation lifts the input panel by exactly the keyboard height, and 0 puts
        // it back.
        binding.leftPanel.setTranslationY(-keyboardHeight);
        if (keyboardHeight > 0) {
            // Remember the latest keyboard height as the default one
            if (BottomViewHelper.keyboardHeight != keyboardHeight) {
                // Stored synchronously under DEF_KEYBOARDHEIGHT and mirrored in
                // BottomViewHelper.keyboardHeight; the write happens only when the height differs
                // from the stored static value.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("DEF_KEYBOARDHEIGHT", keyboardHeight).commit();
                BottomViewHelper.keyboardHeight = keyboardHeight;
            }
            // Only an opening keyboard scrolls the list; closing it (height 0) leaves the scroll
            // position alone.
            scrollToBottom();
        }
    }

    /**
     * False before the header has loaded and for a thread whose status is 0.
     */
    private boolean canSendMessage() {
        return feedBackBean != null && feedBackBean.getStatus() != 0;
    }

    /**
     * A new pick replaces any earlier one, and a cancelled or empty pick leaves no pending images.
     * Paths that resolve to empty are dropped, and the toast appears only when every item is
     * dropped; e.g. three picked with one unresolved gives two pending paths and no toast.
     */
    private void handlePickResult(ArrayList<LocalMedia> result) {
        pendingImagePaths.clear();
        if (result == null || result.isEmpty()) {
            return;
        }
        for (LocalMedia media : result) {
            String path = PictureMediaPathUtil.resolveUploadPath(mActivity, media);
            if (!TextUtils.isEmpty(path)) {
                pendingImagePaths.add(path);
            }
        }
        if (pendingImagePaths.isEmpty()) {
            RingToast.show(getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));
        }
    }

    private void refreshHeaderAndInputState() {
        if (feedBackBean == null) {
            return;
        }
        // The topic is appended straight after the label text.
        binding.firstText.setText(getString(R.string.feed_back_detail_problem_label) + feedBackBean.getTopic());
        if (feedBackBean.getStatus() == 0) {
            inputBarView.setVisibility(View.GONE);
            statusHintView.setVisibility(View.VISIBLE);
            statusHintView.setText(R.string.feed_back_detail_closed_hint);
        } else {
            inputBarView.setVisibility(View.VISIBLE);
            statusHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Posted to the list so the scroll runs after any pending layout of new adapter data; with no
     * items it does nothing.
     */
    public void scrollToBottom() {
        binding.messageList.post(() -> {
            int count = detailAdapter.getItemCount();
            if (count > 0) {
                binding.messageList.scrollToPosition(count - 1);
            }
        });
    }

    /**
     * Checks run in order: thread open, then some text or images, then an IM client and network;
     * that last check returns without any message to the user.
     */
    public void sendReply() {
        if (!canSendMessage()) {
            RingToast.show(getString(R.string.feed_back_detail_closed_hint));
            return;
        }
        String text = InputText.trimmed(inputEditText);
        if (TextUtils.isEmpty(text) && pendingImagePaths.isEmpty()) {
            RingToast.show(getString(R.string.feed_back_reply_empty));
            return;
        }
        if (MyApplication.getInstance().getIMClientManager() == null || !NetworkChecks.isNetworkAvailable()) {
            return;
        }
        if (pendingImagePaths.isEmpty()) {
            submitReply(text, "");
        } else {
            // The pending paths are copied into an array and passed as the task's varargs on
            // ServerConfig.taskExecutor.
            new UploadImagesTask(text).executeOnExecutor(ServerConfig.taskExecutor, pendingImagePaths.toArray(new String[0]));
        }
    }

    /**
     * The keyboard height is taken from the root layout's open/close callbacks, from IME insets on
     * API 30 and above, and from changes to the visible display frame.
     */
    private void setupKeyboardHandling() {
        final View inputBar = binding.leftPanel;

        keyboardStateListener = new SoftKeyboardSizeWatchLayout.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardClosed(int keyboardHeight) {
                applyKeyboardOffset(0);
            }

            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                applyKeyboardOffset(keyboardHeight);
            }
        };
        SoftKeyboardSizeWatchLayout kbLayout = binding.keyboardRoot;
        // The root layout's listener list can be null, so it is created here before adding.
        if (kbLayout.keyboardListeners == null) {
            kbLayout.keyboardListeners = new LinkedList<>();
        }
        kbLayout.keyboardListeners.add(keyboardStateListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            EdgeToEdgeWindow.layoutBehindSystemBars(getWindow());
            // Only positive IME heights are applied here; closing the keyboard is left to the
            // other two sources.
            inputBar.setOnApplyWindowInsetsListener((v, insets) -> {
                int height = insets.getInsets(WindowInsets.Type.ime()).bottom;
                if (height > 0) {
                    applyKeyboardOffset(height);
                }
                return insets;
            });
            // Requests a fresh inset dispatch so the listener runs at least once after it is
            // installed.
            inputBar.requestApplyInsets();
        }

        final View content = this.findViewById(android.R.id.content);
        keyboardLayoutListener = () -> {
            Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            // The first layout pass is taken as the keyboard-closed baseline.
            if (baselineVisibleBottom == 0) {
                baselineVisibleBottom = outRect.bottom;
            }
            int diff = baselineVisibleBottom - outRect.bottom;
            // Small changes of the visible frame are not treated as a keyboard
            if (diff < content.getHeight() * 0.15) {
                diff = 0;
            }
            applyKeyboardOffset(diff);
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    /**
     * An empty imageUrls string leaves the parameter out, which is the text-only path from
     * sendReply.
     */
    private void submitReply(String content, String imageUrls) {
        ParamMap paramMap = new ParamMap();
        paramMap.put("feedBackId", String.valueOf(feedBackId));
        paramMap.put("content", content);
        if (!TextUtils.isEmpty(imageUrls)) {
            paramMap.put("imageUrls", imageUrls);
        }
        HttpUtil.addPostRequest("api/feedBackDetails/addFeedBackDetails", paramMap, new DataCallBack<FeedBackDetailsBean>() {
            @Override
            public void onErrors(String errorMsg, boolean isNetworkFailure) {
                CurrentUserChecks.showError(errorMsg);
            }

            @Override
            public void onResponse(FeedBackDetailsBean response) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // On success the typed text and pending images are cleared, so the next send
                // starts empty.
                inputEditText.setText("");
                pendingImagePaths.clear();
                if (feedBackBean != null) {
                    // Setting status 1 locally keeps the input bar visible without fetching the
                    // header again.
                    feedBackBean.setStatus(1);
                }
                refreshHeaderAndInputState();
                // The whole list is fetched again rather than appending the returned item.
                loadFeedBackDetails();
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(FeedBackDetailActivity.this.mActivity);
            }
        }, mActivity);
    }

    /**
     * Replaces the adapter's full list with the server's and then scrolls to the newest message.
     */
    private void loadFeedBackDetails() {
        ParamMap paramMap = new ParamMap();
        paramMap.put("feedBackId", String.valueOf(feedBackId));
        HttpUtil.addPostRequest("api/feedBackDetails/getFeedBackDetails", paramMap, new DataCallBack<List<FeedBackDetailsBean>>() {
            @Override
            public void onErrors(String errorMsg, boolean isNetworkFailure) {
                CurrentUserChecks.showError(errorMsg);
            }

            @Override
            public void onResponse(List<FeedBackDetailsBean> response) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                detailAdapter.setDetails(response);
                scrollToBottom();
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(FeedBackDetailActivity.this.mActivity);
            }
        }, mActivity);
    }

    /**
     * Unlike the two detail requests, this one shows no progress dialog and reports errors as a
     * plain toast.
     */
    private void loadFeedBackInfo() {
        ParamMap paramMap = new ParamMap();
        paramMap.put("id", String.valueOf(feedBackId));
        HttpUtil.addPostRequest("api/feedBack/getFeedBack", paramMap, new DataCallBack<FeedBackBean>() {
            @Override
            public void onErrors(String errorMsg, boolean isNetworkFailure) {
                RingToast.show(errorMsg);
            }

            @Override
            public void onResponse(FeedBackBean response) {
                feedBackBean = response;
                refreshHeaderAndInputState();
            }
        }, mActivity);
    }

    /**
     * Refuses to open the gallery for a closed or unloaded thread; the picker is limited to
     * images, at most nine per pick.
     */
    private void openImagePicker() {
        if (!canSendMessage()) {
            RingToast.show(getString(R.string.feed_back_detail_closed_hint));
            return;
        }
        PictureSelector.create(mActivity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(9)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    public void onResult(List<LocalMedia> results) {
                    }

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Each completed pick goes through handlePickResult, which replaces the
                        // pending image list.
                        handlePickResult(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back_detail;
    }

    /**
     * Both requests are started together, so the message list can arrive before the header;
     * sending stays blocked until the header is in.
     */
    @Override
    public void initData() {
        super.initData();
        loadFeedBackInfo();
        loadFeedBackDetails();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initView() {
        super.initView();
        // A missing extra yields 0, which closes the screen before any view is wired.
        feedBackId = getIntent().getIntExtra(EXTRA_FEEDBACK_ID, 0);
        if (feedBackId <= 0) {
            finish();
            return;
        }
        inputEditText = binding.inputEditText;
        statusHintView = binding.secondText;
        inputBarView = binding.rightPanel;
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        ImageViewStyler.applyStyle(binding.titleBar);
        binding.titleBar.getLeftCustomView().setOnClickListener(v -> finish());
        ImageViewStyler.applyStyle(binding.firstIcon);
        ImageViewStyler.applyStyle(binding.secondIcon);
        // The adapter receives the current user's uid along with the context.
        detailAdapter = new FeedBackDetailAdapter(mActivity, UserInforManager.getInstance().getUserUid());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        binding.messageList.setLayoutManager(layoutManager);
        binding.messageList.setAdapter(detailAdapter);
        binding.firstIcon.setOnClickListener(v -> openImagePicker());
        binding.secondIcon.setOnClickListener(v -> sendReply());
        // Keyboard handling is set up before the focus listener, and onDestroy removes the
        // listeners registered here.
        setupKeyboardHandling();
        inputEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                inputEditText.post(new FeedbackScrollTask(2, this));
            }
        });
    }

    /**
     * Each required view is looked up in nesting order, and missingId always holds the id being
     * looked up, so a failure names that view; e.g. if the recycler view is absent, the exception
     * message ends with its resource name.
     */
    @Override
    public void onCreate() {
        View view = getLayoutInflater().inflate(R.layout.activity_feed_back_detail, null, false);
        int missingId = R.id.feed_back_detail_bottom_panel;
        LinearLayout bottomPanel = (LinearLayout) ViewFinder.findChildViewById(R.id.feed_back_detail_bottom_panel, view);
        if (bottomPanel != null) {
            missingId = R.id.feed_back_detail_input_bar;
            LinearLayout inputBar = (LinearLayout) ViewFinder.findChildViewById(R.id.feed_back_detail_input_bar, view);
            if (inputBar != null) {
                missingId = R.id.feed_back_detail_input_edit;
                EditText inputEdit = (EditText) ViewFinder.findChildViewById(R.id.feed_back_detail_input_edit, view);
                if (inputEdit != null) {
                    // The inflated root itself is the keyboard root and is passed twice to the
                    // binding.
                    KeyboardRootLayout rootLayout = (KeyboardRootLayout) view;
                    missingId = R.id.feed_back_detail_page_title_bar;
                    CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.feed_back_detail_page_title_bar, view);
                    if (titleBar != null) {
                        missingId = R.id.feed_back_detail_pick_image_btn;
                        ImageView pickImageButton = (ImageView) ViewFinder.findChildViewById(R.id.feed_back_detail_pick_image_btn, view);
                        if (pickImageButton != null) {
                            missingId = R.id.feed_back_detail_problem_view;
                            TextView problemView = (TextView) ViewFinder.findChildViewById(R.id.feed_back_detail_problem_view, view);
                            if (problemView != null) {
                                missingId = R.id.feed_back_detail_recycler_view;
                                RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.feed_back_detail_recycler_view, view);
                                if (recyclerView != null) {
                                    missingId = R.id.feed_back_detail_send_btn;
                                    ImageView sendButton = (ImageView) ViewFinder.findChildViewById(R.id.feed_back_detail_send_btn, view);
                                    if (sendButton != null) {
                                        missingId = R.id.feed_back_detail_status_hint;
                                        TextView statusHint = (TextView) ViewFinder.findChildViewById(R.id.feed_back_detail_status_hint, view);
                                        if (statusHint != null) {
                                            binding = new KeyboardChatBinding(rootLayout, bottomPanel, inputBar, inputEdit, rootLayout, titleBar,
                                                    pickImageButton, problemView, recyclerView, sendButton, statusHint);
                                            // The same inflated tree becomes the content view, so
                                            // the binding refers to the views on screen.
                                            setContentView(rootLayout);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy() {
        // Removes the keyboard callback from the root layout's listener list, creating an empty
        // list first if it is null so the remove call has a target.
        if (keyboardStateListener != null) {
            SoftKeyboardSizeWatchLayout kbLayout = binding.keyboardRoot;
            if (kbLayout.keyboardListeners == null) {
                kbLayout.keyboardListeners = new LinkedList<>();
            }
            kbLayout.keyboardListeners.remove(keyboardStateListener);
            keyboardStateListener = null;
        }
        View content = this.findViewById(android.R.id.content);
        // The global layout listener is removed only when both it and the content view exist, and
        // the field is nulled afterwards.
        if (keyboardLayoutListener != null && content != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
        super.onDestroy();
    }

    /**
     * onPreExecute shows the progress dialog, doInBackground uploads the images one after another,
     * and onPostExecute dismisses the dialog and posts the reply with the collected URLs.
     */
    public class UploadImagesTask extends AsyncTask<String, Void, String> {

        private final String content;

        public UploadImagesTask(String content) {
            this.content = content;
        }

        @Override
        public String doInBackground(String... params) {
            LUserInfo currentUser = CurrentUser.getUserInfo();
            if (currentUser == null) {
                return null;
            }
            StringBuilder imageUrls = new StringBuilder();
            for (String path : params) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }
                String fileName;
                try {
                    // The upload file name is built from the file's MD5, so identical images get
                    // the same name.
                    fileName = SendImageHelper.constructImageFileName(FileUtils.getFileMd5(file.getAbsolutePath()));
                } catch (Exception e) {
                    continue;
                }
                UploadResult uploadResult = HttpFileUploadHelper.uploadFile(file.getAbsolutePath(), fileName, ApiUrls.fileUploadUrl, null);
                if (uploadResult == null || TextUtils.isEmpty(uploadResult.getFileUrl())) {
                    // One failed upload aborts the whole batch, so a reply never carries only part
                    // of the selection.
                    return null;
                }
                // URLs are joined with commas and no trailing separator.
                if (imageUrls.length() > 0) {
                    imageUrls.append(",");
                }
                imageUrls.append(uploadResult.getFileUrl());
            }
            // Null also covers the case where every path was skipped.
            return imageUrls.length() > 0 ? imageUrls.toString() : null;
        }

        @Override
        public void onPostExecute(String imageUrls) {
            DialogProgressUtils.getInstance().dismissProgressDialog();
            // On failure the typed text and pending images stay in place, so the user can send
            // again.
            if (TextUtils.isEmpty(imageUrls)) {
                RingToast.show(getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));
                return;
            }
            submitReply(content, imageUrls);
        }

        @Override
        public void onPreExecute() {
            DialogProgressUtils.getInstance().showProgressDialog(FeedBackDetailActivity.this.mActivity);
        }
    }
}
