/*
 * Keeps the screen in one of two modes, and showSearchMode moves every view between them and
 * empties the field. The first mode shows the page title bar with the own-account line, search row
 * and QR icon. The second shows the search title bar with the input field. Typing echoes the
 * trimmed keyword into the hint row. A search goes through startSearch, which hands the account
 * and its type to QueryFriendAsyc, and its callback only changes the hint and empty-text rows.
 * setListener uses searchEdit, which only initView sets, so initView has to run first.
 */
package com.belvodex.im.logic.sns;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.view.bottomview.ChatBottomActionClickListener;
import com.belvodex.im.custom.view.bottomview.ChatBottomClickListener2;
import com.belvodex.im.custom.view.bottomview.ChatBottomNoticeClickListener;
import com.belvodex.im.custom.view.bottomview.ChatBottomSendClickListener;
import com.belvodex.im.custom.view.bottomview.FunctionClickListener;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.PublicIdUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.text.MessageFormat;

/**
 * "Add friend": shows the user's own account and a search row. Tapping the row switches to the
 * search title bar; the typed account (phone number or public id) is looked up on the server and
 * the found user's profile opens. A failed search shows its message in place of the hint row.
 */
public class SearchFriendActivity extends HBaseActivity {

    /**
     * Read by the back button's dispatcher before it finishes the screen.
     */
    public static int resultCode = RESULT_CANCELED;

    @BindView(R.id.add_friend_page_title_bar)
    CommonTitleBar normalTitleBar;
    @BindView(R.id.add_friend_search_title_bar)
    CommonTitleBar searchTitleBar;
    @BindView(R.id.bb_mLinSearch)
    LinearLayout searchPlaceholderLayout;
    @BindView(R.id.bb_keyword_text)
    TextView keywordText;
    @BindView(R.id.bb_mLinHint)
    LinearLayout accountHintLayout;
    @BindView(R.id.bb_mTvAccountInfo)
    TextView accountInfoText;
    @BindView(R.id.bb_mTvEmpty)
    TextView emptyText;
    @BindView(R.id.bb_mImgDelete)
    ImageView clearInputBtn;
    @BindView(R.id.add_friend_page_qr_code)
    ImageView qrCodeIcon;
    @BindView(R.id.bb_mTvCancel)
    TextView cancelBtn;

    /**
     * Stays null until initView looks it up.
     */
    public EditText searchEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_friend;
    }

    @Override
    public void initView() {
        normalTitleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        // The field sits in the title bar's custom center view, not in the activity layout, so it
        // is found there instead of through BindView.
        searchEdit = searchTitleBar.getCenterCustomView().findViewById(R.id.add_friend_search_edit);
        // Posted rather than run at once, so the runnable runs on a later turn of the main thread,
        // after initView has returned.
        searchTitleBar.post(new ExpandCenterViewRunnable(this));
        LUserInfo myself = MyApplication.getInstance().getIMClientManager().getCurrentUser();
        if (myself != null) {
            // The public id is preferred, and the uid is shown when it is empty; with no current
            // user the text keeps its layout value.
            accountInfoText.setText(MessageFormat.format(getString(R.string.add_friend_my_account),
                    TextUtils.isEmpty(myself.getPublicId()) ? myself.getUser_uid() : myself.getPublicId()));
        }
        // Starts in page mode, which also empties the field and hides the keyboard.
        showSearchMode(false);
    }

    @Override
    public void setListener() {
        normalTitleBar.getLeftCustomView().setOnClickListener(new FunctionClickListener(this, 5));
        // The search row and the cancel button share the same listener type and code, so they act
        // alike.
        searchPlaceholderLayout.setOnClickListener(new ChatBottomClickListener2(4, this));
        cancelBtn.setOnClickListener(new ChatBottomClickListener2(4, this));
        clearInputBtn.setOnClickListener(new ChatBottomActionClickListener(-1, this));
        accountHintLayout.setOnClickListener(new ChatBottomSendClickListener(-1, this));
        qrCodeIcon.setOnClickListener(new ChatBottomNoticeClickListener(-1, this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                keywordText.setText(keyword);
                // The hint row offers the search only while there is something to search for.
                accountHintLayout.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
                // This uses the untrimmed length, so input of only spaces, such as "  ", shows the
                // clear button while the hint row stays hidden.
                clearInputBtn.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // Any edit hides the message left by the last failed search.
                emptyText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Switches between the page title bar with the search row and the search title bar with the
     * input field.
     */
    public static void handleClick(SearchFriendActivity activity) {
        // The mode is read from the search title bar's visibility, so each call flips it.
        activity.showSearchMode(activity.searchTitleBar.getVisibility() != View.VISIBLE);
    }

    public void showSearchMode(boolean searching) {
        normalTitleBar.setVisibility(searching ? View.GONE : View.VISIBLE);
        searchPlaceholderLayout.setVisibility(searching ? View.GONE : View.VISIBLE);
        accountInfoText.setVisibility(searching ? View.GONE : View.VISIBLE);
        qrCodeIcon.setVisibility(searching ? View.GONE : View.VISIBLE);
        searchTitleBar.setVisibility(searching ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(View.GONE);
        // Emptying the field fires afterTextChanged, which also hides the hint row and the clear
        // button.
        searchEdit.setText("");
        if (searching) {
            showInput(searchEdit);
        } else {
            hideInput();
        }
    }

    public void ui$onClickSearchUffSearchBtnFromSoftKeyboard() {
        startSearch();
    }

    /**
     * A public id is looked up as such; anything else as a phone number.
     */
    public void startSearch() {
        String account = searchEdit.getText().toString().trim();
        // Empty or spaces-only input does nothing, and the keyboard stays open.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        hideInput();
        String type = PublicIdUtils.isPublicId(account) ? "publicId" : "mobile";
        new QueryFriendAsyc(this, this).searchFriend(account, type, new DataCallBack<Friend>() {
            @Override
            public void onResponse(Friend friend) {
                // A found user only clears the message here; nothing else changes on this screen.
                emptyText.setVisibility(View.GONE);
            }

            @Override
            public void onErrors(String message, boolean isLogout) {
                // The message replaces the hint row, and an empty message falls back to the
                // default no-result text.
                accountHintLayout.setVisibility(View.GONE);
                emptyText.setText(TextUtils.isEmpty(message) ? getString(R.string.add_friend_search_empty) : message);
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }
}
