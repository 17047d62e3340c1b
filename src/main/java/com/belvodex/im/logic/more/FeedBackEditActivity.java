/*
 * Lets the user write a feedback item with a topic and content, then posts it to the server.
 * onCreate inflates the layout and builds the binding. initView then wires the title bar buttons
 * and text watchers onto that binding, so onCreate must run first. Typing in either field rechecks
 * whether the submit button is enabled. Pressing it validates the trimmed text again and posts it.
 * On success the app opens the feedback list, asks it to reload, and closes this screen.
 */
package com.belvodex.im.logic.more;

import android.content.Intent;
import android.support.v4.media.NetworkChecks;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.InputText;
import androidx.recyclerview.widget.CurrentUserChecks;

import app.databinding.DoubleInputBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.FeedBackBean;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

public class FeedBackEditActivity extends HBaseActivity {
    /**
     * Built in onCreate; every view lookup in initView and updateSubmitButtonState goes through
     * it.
     */
    DoubleInputBinding binding;
    EditText contentEditText;
    EditText titleEditText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back_edit;
    }

    @Override
    public void initView() {
        super.initView();
        // Style 1 is Typeface.BOLD; passing a null typeface keeps the default family and applies
        // that style.
        this.binding.titleBar.getCenterTextView().setTypeface(null, 1);
        this.binding.titleBar.getLeftCustomView().setOnClickListener(this::handleBackClick);
        // The binding's second input serves as the topic and its first input as the content;
        // submitFeedBack and updateSubmitButtonState read these two fields.
        this.titleEditText = this.binding.secondInput;
        this.contentEditText = this.binding.firstInput;
        // Submit starts disabled because both fields start empty; only the watcher below turns it
        // on.
        this.binding.titleBar.getRightCustomView().findViewById(R.id.common_title_bar_updata_btn).setEnabled(false);
        this.binding.titleBar.getRightCustomView().findViewById(R.id.common_title_bar_updata_btn).setOnClickListener(this::handleSubmitClick);
        // A single watcher is shared by both fields, so an edit to either one rechecks both fields
        // together.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                FeedBackEditActivity.this.updateSubmitButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        };
        this.titleEditText.addTextChangedListener(textWatcher);
        this.contentEditText.addTextChangedListener(textWatcher);
    }

    public void handleBackClick(View view) {
        finish();
    }

    public void handleSubmitClick(View view) {
        submitFeedBack();
    }

    private void submitFeedBack() {
        // Values are trimmed before checking and sending, so text made only of spaces counts as
        // empty. Topic is checked before content, so when both are blank only the topic message
        // appears.
        String topic = InputText.trimmed(this.titleEditText);
        String content = InputText.trimmed(this.contentEditText);
        if (TextUtils.isEmpty(topic)) {
            RingToast.show(getString(R.string.feed_back_edit_topic_empty));
        } else if (TextUtils.isEmpty(content)) {
            RingToast.show(getString(R.string.feed_back_edit_content_empty));
        } else if (MyApplication.getInstance().getIMClientManager() != null && NetworkChecks.isNetworkAvailable()) {
            ParamMap paramMap = new ParamMap();
            paramMap.put("topic", topic);
            paramMap.put("content", content);
            HttpUtil.addPostRequest("api/feedBack/addFeedBack", paramMap, new DataCallBack<FeedBackBean>() {

                @Override
                public void onErrors(String errorMessage, boolean fromServer) {
                    // The progress dialog opened in onStart is closed on both the error path and
                    // the success path.
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    CurrentUserChecks.showError(errorMessage);
                }

                @Override
                public void onStart() {
                    DialogProgressUtils.getInstance().showProgressDialog(FeedBackEditActivity.this.mActivity);
                }

                @Override
                public void onResponse(FeedBackBean feedBackBean) {
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    RingToast.show(FeedBackEditActivity.this.getString(R.string.feed_back_submit_success));
                    // CLEAR_TOP with SINGLE_TOP brings an existing list screen to the front and
                    // hands this intent to its onNewIntent. EXTRA_REFRESH set to true makes that
                    // screen reload from the first page so the new item shows up.
                    Intent intent = new Intent(FeedBackEditActivity.this.mActivity, FeedBackListActivity.class);
                    intent.putExtra(FeedBackListActivity.EXTRA_REFRESH, true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    FeedBackEditActivity.this.startActivity(intent);
                    // The edit screen also closes itself, which covers the case where no list
                    // screen was below it and a new one was started on top.
                    FeedBackEditActivity.this.finish();
                }
            }, this.mActivity);
        }
    }

    // The submit button is enabled only when both topic and content are filled in
    private void updateSubmitButtonState() {
        // Trims the raw text the same way submitFeedBack does, so the button state and the submit
        // checks agree on what counts as empty.
        this.binding.titleBar.getRightCustomView().findViewById(R.id.common_title_bar_updata_btn).setEnabled(!TextUtils.isEmpty(this.titleEditText.getText().toString().trim()) && !TextUtils.isEmpty(this.contentEditText.getText().toString().trim()));
    }

    @Override
    public void onCreate() {
        // Inflated without a parent; the root is later cast to LinearLayout and becomes the whole
        // content view.
        View inflate = getLayoutInflater().inflate(R.layout.activity_feed_back_edit, null, false);
        // id always holds the id being looked up, so the exception names the first required view
        // that is absent.
        int id = R.id.feed_back_edit_content;
        EditText contentEdit = (EditText) ViewFinder.findChildViewById(R.id.feed_back_edit_content, inflate);
        if (contentEdit != null) {
            id = R.id.feed_back_edit_page_edit_title;
            EditText titleEdit = (EditText) ViewFinder.findChildViewById(R.id.feed_back_edit_page_edit_title, inflate);
            if (titleEdit != null) {
                id = R.id.feed_back_edit_page_title_bar;
                CommonTitleBar commonTitleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.feed_back_edit_page_title_bar, inflate);
                if (commonTitleBar != null) {
                    // The binding is built and installed only after all three views are found; a
                    // missing view falls through to the exception below.
                    LinearLayout layout = (LinearLayout) inflate;
                    this.binding = new DoubleInputBinding(layout, contentEdit, titleEdit, commonTitleBar);
                    setContentView(layout);
                    return;
                }
            }
        }
        // getResourceName turns the last id tried into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }
}
