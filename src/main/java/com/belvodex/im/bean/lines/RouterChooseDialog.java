/*
 * Shows the server lines from a LineResult in a dialog and applies the one the user picks.
 * getInstance puts the LineResult into the arguments. onCreateView inflates the layout and builds
 * the binding, and initViewAndData reads the binding and arguments, fills the list and wires the
 * buttons, so onCreateView must run first. Adapter taps land in currentItem, and the confirm
 * button (ClickDispatcher action 0) applies it through LineUtils.setLine. The login_frist_guide
 * value read from MMKV switches between two dialog styles.
 */
package com.belvodex.im.bean.lines;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ListPanelBinding2;

import com.selsatec.android.widget.dialog.BaseFDialog;
import com.belvodex.im.R;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.utils.CheckVersionUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import views.ViewFinder;

public class RouterChooseDialog extends BaseFDialog {
    RelativeLayout mRlContent;
    RecyclerView mRecyclerView;
    ImageView mImgClose;
    TextView mTvtitle;
    LinearLayout mLinContent;
    Button login_sure;
    LineItemAdapter adapter;
    FrameLayout mFrContent;

    /**
     * Set from the arguments in initViewAndData; onSureClick reads its version.
     */
    LineResult result;

    /**
     * Stays null until the user taps a row other than the preselected one, because the adapter
     * never reports its initial selection. In that case onSureClick only sets the guide flag and
     * dismisses.
     */
    LineItem currentItem;

    /**
     * List handed to the adapter; initViewAndData clears it before refilling, so a repeated call
     * does not duplicate rows.
     */
    List<LineItem> dataArr = new ArrayList<>();

    public RouterChooseDialog() {
    }

    ListPanelBinding2 binding;

    /**
     * Builds the dialog through the arguments Bundle, which putSerializable allows because
     * LineResult and its LineItem list are Serializable.
     */
    public static RouterChooseDialog getInstance(LineResult result) {
        RouterChooseDialog routerChooseDialog = new RouterChooseDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        routerChooseDialog.setArguments(bundle);
        return routerChooseDialog;
    }
    /**
     * The guide flag is written first, before the chosen line is applied.
     */
    void onSureClick(View v) {
        MMKV.defaultMMKV().i("login_frist_guide","1");
        MMKV.defaultMMKV().a();
        if (currentItem != null) {
            // The version and router values go to MMKV before setLine runs, whatever setLine later
            // accepts or rejects.
            MMKV.defaultMMKV().i("line_version", result.getVersion());
            MMKV.defaultMMKV().i("line_router", currentItem.getImAddr());

            LineUtils.setLine(currentItem);

            CheckVersionUtils checkVersionutils = new CheckVersionUtils();
            checkVersionutils.checkVersion(getContext(), false, true);

        }
        dismiss();
    }

    /**
     * Sets the same guide flag as onSureClick but applies no line before dismissing.
     */
    void onCloseClick(View v) {
        MMKV.defaultMMKV().i("login_frist_guide","1");
        MMKV.defaultMMKV().a();
        dismiss();
    }


    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_router_choose;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_base;
    }

    @Override
    public void initViewAndData() {
        setFillWidth(false);


        // binding is assigned in onCreateView; if that has not run, these reads throw
        // NullPointerException.
        mFrContent = binding.frameContainer;
        mTvtitle = binding.titleText;
        mImgClose = binding.iconImage;
        mRecyclerView = binding.recyclerView;
        login_sure = binding.actionButton;
        mLinContent = binding.bottomRow;
        mRlContent = binding.topRow;

        // ClickDispatcher action 0 casts its target to RouterChooseDialog and calls onSureClick.
        login_sure.setOnClickListener(new ClickDispatcher(0, this));
        mImgClose.setOnClickListener(new ActionClickListener(0, this));


        // getArguments is non-null only when the dialog is built by getInstance. A null server
        // list leaves the list empty.
        result = (LineResult) getArguments().getSerializable("result");
        dataArr.clear();
        if (result.getServer() != null) {
            dataArr.addAll(result.getServer());
        }
        setGravity(Gravity.CENTER);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing ServerConfig.apiHost lets the adapter preselect the line whose apiUrl equals the
        // host in use.
        adapter = new LineItemAdapter(dataArr, new LineItemAdapter.LineChooseListener() {
            @Override
            public void chooseLine(LineItem item) {
                currentItem = item;
            }
        },ServerConfig.apiHost);

        mRecyclerView.setAdapter(adapter);

        // An empty login_frist_guide value makes the dialog ignore outside touches, shows the
        // bottom row and applies the gray backgrounds. Otherwise outside touches cancel it, those
        // backgrounds are cleared and the bottom row is hidden.
        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("login_frist_guide",""))){
            getDialog().setCanceledOnTouchOutside(false);
            mFrContent.setBackgroundResource(R.drawable.bg_top_gray_6);
            mLinContent.setVisibility(View.VISIBLE);
            mRlContent.setBackgroundResource(R.drawable.bg_bottom_gray_6);
        }else {
            getDialog().setCanceledOnTouchOutside(true);
            mFrContent.setBackground(null);
            mLinContent.setVisibility(View.GONE);
            mRlContent.setBackground(null);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout that getLayout returns.
        View inflate = inflater.inflate(R.layout.dialog_router_choose, container, false);
        // id is updated before each lookup, so the exception at the end names the first view that
        // was missing.
        int id = R.id.choose_router_page_btn_content;
        RelativeLayout chooseRouterPageBtnContent = (RelativeLayout) ViewFinder.findChildViewById(R.id.choose_router_page_btn_content, inflate);
        if (chooseRouterPageBtnContent != null) {
            id = R.id.choose_router_page_content;
            FrameLayout chooseRouterPageContent = (FrameLayout) ViewFinder.findChildViewById(R.id.choose_router_page_content, inflate);
            if (chooseRouterPageContent != null) {
                id = R.id.choose_router_page_img_close;
                ImageView chooseRouterPageImgClose = (ImageView) ViewFinder.findChildViewById(R.id.choose_router_page_img_close, inflate);
                if (chooseRouterPageImgClose != null) {
                    id = R.id.choose_router_page_lin_content;
                    LinearLayout chooseRouterPageLinContent = (LinearLayout) ViewFinder.findChildViewById(R.id.choose_router_page_lin_content, inflate);
                    if (chooseRouterPageLinContent != null) {
                        id = R.id.choose_router_page_ok_btn;
                        Button chooseRouterPageOkBtn = (Button) ViewFinder.findChildViewById(R.id.choose_router_page_ok_btn, inflate);
                        if (chooseRouterPageOkBtn != null) {
                            id = R.id.choose_router_page_recycler_view;
                            RecyclerView chooseRouterPageRecyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.choose_router_page_recycler_view, inflate);
                            if (chooseRouterPageRecyclerView != null) {
                                id = R.id.choose_router_page_title;
                                TextView chooseRouterPageTitle = (TextView) ViewFinder.findChildViewById(R.id.choose_router_page_title, inflate);
                                if (chooseRouterPageTitle != null) {
                                    id = R.id.mImgJiantou;
                                    // mImgJiantou must be found before the binding is built, even
                                    // though it is not passed to ListPanelBinding2.
                                    ImageView mImgJiantou = (ImageView) ViewFinder.findChildViewById(R.id.mImgJiantou, inflate);
                                    if (mImgJiantou != null) {
                                        // The cast requires the layout's root view to be a
                                        // LinearLayout; any other root throws ClassCastException.
                                        LinearLayout root = (LinearLayout) inflate;
                                        binding = new ListPanelBinding2(root,
                                                chooseRouterPageBtnContent,
                                                chooseRouterPageContent,
                                                chooseRouterPageImgClose,
                                                chooseRouterPageLinContent,
                                                chooseRouterPageOkBtn,
                                                chooseRouterPageRecyclerView,
                                                chooseRouterPageTitle
                                        );
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
