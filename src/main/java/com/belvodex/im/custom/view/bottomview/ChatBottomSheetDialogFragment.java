/*
 * Shows a chat bottom sheet whose five tabs (picture selector, red pack, files, collect, contact)
 * share one fragment container. onCreateView binds the layout. onViewCreated reads sizes, caches
 * the TabLayout's layout params, adds all five child fragments in one transaction with only the
 * selected one visible, and wires tab clicks to swap visibility. onCreateDialog registers
 * slideCallback, which resizes the container and the TabLayout's top margin through
 * applyHeightAndMargin while slideEnabled is true and fullHeight is positive. onDestroyView clears
 * binding and the cached params, so those callbacks then return early.
 */
package com.belvodex.im.custom.view.bottomview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.databinding.ConstraintTabBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.belvodex.im.R;
import com.belvodex.im.callback.CollectSendCallBack;
import com.belvodex.im.callback.ContactSendCallBack;
import com.belvodex.im.callback.RedPackResultCallBack;
import com.belvodex.im.custom.view.bottomview.fragment.ChatBottomCollectFragment;
import com.belvodex.im.custom.view.bottomview.fragment.ChatBottomContactFragment;
import com.belvodex.im.custom.view.bottomview.fragment.ChatBottomFilesFragment;
import com.belvodex.im.custom.view.bottomview.fragment.ChatBottomRedPackFragment;
import com.belvodex.im.custom.view.bottomview.fragment.ChatBottomRedPackFriendFragment;
import com.belvodex.im.logic.more.avatar.GlideEngine;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.language.LocalUtil;
import com.luck.picture.lib.PictureSelectorFragment;
import com.luck.picture.lib.basic.IBridgePictureBehavior;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPreviewInterceptListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

import views.ViewFinder;

import java.util.ArrayList;

/**
 * 聊天底部弹出视图，内嵌图片选择器、红包、文件、收藏、联系人五个标签页。
 *
 * <p>BottomSheet 滑动时通过 {@link #applyHeightAndMargin} 调整 FrameLayout 高度和 TabLayout 上边距，
 * 所用尺寸为 {@link #collapsedHeight}、{@link #expandedHeight}、{@link #fullHeight}。
 */
public final class ChatBottomSheetDialogFragment extends BottomSheetDialogFragment
        implements IBridgePictureBehavior {

    /**
     * These are the child fragment tags; the array length of 5 is the tab count, and its index
     * order matches tabFragments, the tab names and the icons.
     */
    public static final String[] tabTags = {"chat_bottom_tab_photos", "chat_bottom_tab_redpack", "chat_bottom_tab_files", "chat_bottom_tab_collect", "chat_bottom_tab_contact"};

    public ConstraintTabBinding binding;
    /**
     * Built in onViewCreated and stored as tab 0.
     */
    public PictureSelectorFragment pictureFragment;
    public final RedPackResultCallBack redPackCallBack;
    public final Group group;
    public final String friendId;
    public final String chatId;
    /**
     * Filled in onViewCreated and indexed by tab position; selectedTab holds the index of the one
     * currently shown.
     */
    public final Fragment[] tabFragments = new Fragment[5];
    public int selectedTab = 0;

    /**
     * The requested starting tab; values outside 0 to 4 fall back to 0 in onViewCreated.
     */
    public int initialTab = 0;

    /**
     * 联系人 Tab 的名片发送回调，传给 ChatBottomContactFragment。
     */
    public ContactSendCallBack contactCallBack;

    /**
     * 收藏 Tab 的发送回调，传给 ChatBottomCollectFragment。
     */
    public CollectSendCallBack collectCallBack;

    /**
     * These values live only in fields, not in the arguments bundle, so an instance recreated from
     * saved state does not have them.
     */
    public ChatBottomSheetDialogFragment(String chatId, Group group, String friendId, RedPackResultCallBack redPackCallBack, int initialTab) {
        this.chatId = chatId;
        this.group = group;
        this.friendId = friendId;
        this.redPackCallBack = redPackCallBack;
        this.initialTab = initialTab;
    }

    /** For the fragment manager's restore; a restored sheet closes in onCreate. */
    public ChatBottomSheetDialogFragment() {
        this(null, null, null, null, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each required view is looked up in turn, and id holds the last id tried, so the
        // exception below names the first view that is missing.
        @NonNull View rootView = inflater.inflate(R.layout.fragment_chat_bottom_sheet, container, false);
        int id = R.id.chat_bottom_fragment_container;
        FrameLayout frameLayout = ((FrameLayout) ViewFinder.findChildViewById(id, rootView));
        // The fragment container is only checked for presence here; the tab fragments are later
        // added to it by id.
        if (frameLayout != null) {
            id = R.id.chat_bottom_view_card;
            FrameLayout frameLayout2 = ((FrameLayout) ViewFinder.findChildViewById(id, rootView));
            if (frameLayout2 != null) {
                id = R.id.fragment_chat_bottom_tab;
                TabLayout tabLayout = ((TabLayout) ViewFinder.findChildViewById(id, rootView));
                if (tabLayout != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

                    this.binding = new ConstraintTabBinding(constraintLayout, frameLayout2, tabLayout, constraintLayout);
                    return constraintLayout;
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        String resname = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resname));
    }

    /**
     * 为 true 时才根据 BottomSheet 的滑动调整布局
     */
    public boolean slideEnabled;

    /**
     * BottomSheet 的完整高度，用于滑动时计算布局
     */
    public int fullHeight;

    /**
     * 标签栏高度（main_page_tab_height），计算展开高度时从完整高度中扣除
     */
    public int collapsedHeight;

    /**
     * 默认高度（chat_bottom_view_height），
     * 同时为 TabLayout 的默认上边距
     */
    public int expandedHeight;

    /**
     * 缓存的可变 LayoutParams，避免滑动过程中重复创建对象
     */
    public ConstraintLayout.LayoutParams containerLayoutParams;

    /**
     * 固定高度布局调整：修改 FrameLayout 高度和 TabLayout 上边距。
     *
     * @param topMargin       TabLayout 的上边距
     * @param containerHeight FrameLayout 的高度
     * @param invalidate      是否立即调用 requestLayout 触发视图刷新
     */
    public void applyHeightAndMargin(int topMargin, int containerHeight, boolean invalidate) {
        // Callers must make sure binding and containerLayoutParams are non-null; every caller here
        // checks first. containerLayoutParams belongs to the TabLayout, so the margin moves the
        // tabs while the height sizes the content container.
        ViewGroup.LayoutParams containerParams = binding.frameContainer.getLayoutParams();

        // 检查变化，避免重复更新造成不必要的重布局
        boolean dirty = containerLayoutParams.topMargin != topMargin
                || containerParams.height != containerHeight;
        // Returning when both values already match keeps repeated slide frames from causing layout
        // passes.
        if (!dirty) return;

        // 更新 TabLayout 上边距
        containerLayoutParams.topMargin = topMargin;
        // Setting the params again is what makes the TabLayout apply the changed margin.
        binding.tabLayout.setLayoutParams(containerLayoutParams);

        // 更新 FrameLayout 高度
        containerParams.height = containerHeight;
        binding.frameContainer.setLayoutParams(containerParams);

        // onViewCreated passes false because the first layout pass will apply the values anyway.
        if (invalidate) {
            binding.frameContainer.requestLayout();
        }
    }

    /**
     * 重置为默认高度：
     * FrameLayout = chat_bottom_view_height，TabLayout marginTop = expandedHeight
     *
     * @param invalidate 是否立即调用 requestLayout 触发视图刷新
     */
    public void resetToDefaultHeight(boolean invalidate) {
        // Does nothing before onViewCreated caches the params and after onDestroyView clears them.
        if (binding == null || containerLayoutParams == null) return;
        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.chat_bottom_view_height);
        // expandedHeight is read from the same chat_bottom_view_height dimension, so at rest the
        // tab margin equals the container height.
        applyHeightAndMargin(expandedHeight, defaultHeight, invalidate);
    }

    /**
     * BottomSheet滑动监听器：
     * - 滑动过程中：上滑时按偏移量插值调整高度
     * - 状态变化完成：收起时恢复默认高度，展开时使用全高
     */
    private final BottomSheetBehavior.BottomSheetCallback slideCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            // Nothing happens until slideEnabled is set, and onDestroyView clears it again.
            if (!slideEnabled) return;

            BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);
            int state = behavior.getState();

            if (state == BottomSheetBehavior.STATE_HIDDEN) {
                return;
            }

            // A positive offset means the sheet is between collapsed and expanded.
            if (slideOffset > 0) {
                // 正向滑动：上滑展开
                if (binding != null && containerLayoutParams != null) {
                    if (fullHeight > 0) {
                        // Example: fullHeight 2000, collapsedHeight 150 and expandedHeight 800
                        // give a slide distance of 1850; offset 0.5 sets the tab margin to (1850 -
                        // 800) * 0.5 + 800 = 1325, and offset 1 sets it to 1850.
                        float clampedOffset = Math.max(0, Math.min(1, slideOffset));
                        // 展开后的高度 = 完整高度 - 标签栏高度
                        int totalSlideDistance = fullHeight - collapsedHeight;
                        // 当前上边距（从默认到展开线性插值）
                        int interHeight = (int) ((totalSlideDistance - expandedHeight) * clampedOffset + expandedHeight);
                        // The container takes the full slide distance for any positive offset;
                        // only the tab margin is interpolated.
                        applyHeightAndMargin(interHeight, totalSlideDistance, true);
                    }
                }
            } else {
                // At an offset of zero or below, only a settled state changes the sizes: expanded
                // gets the full height, collapsed gets the default, and dragging or settling
                // leaves them as they are.
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    // 完全展开：保持全高
                    if (binding != null && containerLayoutParams != null) {
                        if (fullHeight > 0) {
                            int totalSlideDistance = fullHeight - collapsedHeight;
                            applyHeightAndMargin(totalSlideDistance, totalSlideDistance, true);
                        }
                    }
                } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                    // 完全折叠：恢复默认高度
                    resetToDefaultHeight(true);
                }
            }

        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Applies the same end sizes as onSlide, so the final layout does not depend on which
            // slide offsets were reported.
            if (!slideEnabled) return;

            // 折叠完成后恢复默认高度
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                resetToDefaultHeight(true);
            } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                if (binding != null && containerLayoutParams != null && fullHeight > 0) {
                    int totalSlideDistance = fullHeight - collapsedHeight;
                    applyHeightAndMargin(totalSlideDistance, totalSlideDistance, true);
                }
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 设置BottomSheet对话框样式
        super.onCreate(savedInstanceState);
        // setStyle has to run before onCreateDialog builds the dialog, which is why it sits in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet);
        // A sheet made again from saved state has no chat ids or callbacks, so it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new BottomSheetShowListener(this));
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        // 确保 BottomSheetBehavior 已创建
        BottomSheetBehavior behavior = bottomSheetDialog.getBehavior();
        // 注册滑动监听，避免重复添加
        behavior.removeBottomSheetCallback(slideCallback);
        behavior.addBottomSheetCallback(slideCallback);
        return dialog;
    }


    /**
     * 图片选择器完成回调
     */
    @Override
    public void onSelectFinish(@Nullable PictureCommonFragment.SelectorResult result) {
        // A null result means nothing was picked, and the sheet only closes.
        if (result == null) {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
            return;
        }
        FragmentActivity activity = getActivity();
        // 宿主 Activity 实现 IBridgePictureBehavior 时交由它处理选择结果
        if (activity instanceof IBridgePictureBehavior) {
            ((IBridgePictureBehavior) activity).onSelectFinish(result);
        } else {
            // With no host that handles results, the selection is dropped and the sheet closes.
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // slideCallback stays registered on the dialog's behavior; clearing these fields makes it
        // and resetToDefaultHeight return early while no view exists.
        slideEnabled = false;
        binding = null;
        containerLayoutParams = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ★ 为底部视图设置圆角裁剪
        binding.bottomLayout.setClipToOutline(true);
        binding.bottomLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // getOutline can run before layout; at zero size no outline is set.
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    // Example: a 24 px radius on a 1080×900 view gives a rect down to 924, so the
                    // lower corners fall below the view's edge.
                    float cornerRadiusPx = getResources().getDimension(R.dimen.chat_bottom_view_radius);
                    // 仅顶部圆角：底部 = height + radius，使底部圆角不可见
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + (int) cornerRadiusPx, cornerRadiusPx);
                }
            }
        });
        // 计算滑动动画所需的尺寸
        int tabHeight = getResources().getDimensionPixelSize(R.dimen.main_page_tab_height);
        // The tab bar height, which is subtracted from fullHeight to get the expanded container
        // height.
        collapsedHeight = tabHeight;
        // Used both as the resting tab margin and as the starting point of the slide
        // interpolation.
        expandedHeight = getResources().getDimensionPixelSize(R.dimen.chat_bottom_view_height);

        // 缓存 LayoutParams 避免滑动过程中重复 new 对象
        containerLayoutParams = (ConstraintLayout.LayoutParams) binding.tabLayout.getLayoutParams();
        // 设置初始高度为默认高度
        resetToDefaultHeight(false);

        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideTitleBar(true); // 隐藏顶部标题栏

        Context context = requireContext();

        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setAdapterCameraText(context.getString(R.string.ps_take_picture));
        selectMainStyle.setSelectNormalText(context.getString(R.string.ps_please_select));
        selectMainStyle.setSelectText(context.getString(R.string.ps_send));
        selectMainStyle.setAdapterItemIncludeEdge(false);

        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNormalText(context.getString(R.string.ps_preview));


        PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle();
        windowAnimationStyle.setActivityEnterAnimation(0);
        windowAnimationStyle.setActivityExitAnimation(0);
        windowAnimationStyle.setActivityPreviewEnterAnimation(0);
        windowAnimationStyle.setActivityPreviewExitAnimation(0);

        // These styles are used for the embedded gallery and again for the preview opened from it.
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setWindowAnimationStyle(windowAnimationStyle);


        // 创建并配置图片选择器Fragment
        pictureFragment = PictureSelector.create(requireActivity()).openGallery(SelectMimeType.ofAll()).setLanguage(LocalUtil.getPicLanguageType()).setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(9)
                .setSelectorUIStyle(selectorStyle)
                .isPreviewZoomEffect(false)
                .setPreviewInterceptListener(new OnPreviewInterceptListener() {
                    @Override
                    public void onPreview(Context context, int currentPosition, int page, int pageMaxSize, long totalCount, String sort, boolean isTotal, ArrayList<LocalMedia> currentAlbumMediaDataSource, boolean isBottomPreview) {
                        // A null or empty album opens no preview; otherwise a position outside the
                        // list, such as 12 in a 10-item list or -1, falls back to 0.
                        if (currentAlbumMediaDataSource == null || currentAlbumMediaDataSource.isEmpty()) {
                            return;
                        }
                        // 防御性检查：确保当前位置有效
                        int targetPosition = (currentPosition >= 0 && currentPosition < currentAlbumMediaDataSource.size()) ? currentPosition : 0;
                        // 普通预览 → 直接用 PictureSelector 启动 Activity 预览界面
                        PictureSelector.create((Context) requireActivity()).openPreview().setImageEngine(GlideEngine.createGlideEngine())
                                .setSelectorUIStyle(selectorStyle)
                                .startActivityPreview(targetPosition, false, new ArrayList<>(currentAlbumMediaDataSource));

                    }
                }).build();

        // 初始标签索引，越界时默认为 0
        int lastTab = initialTab >= 0 ? initialTab : 0;
        // Example: an initialTab of -1 or 7 ends as 0, while 3 stays 3.
        if (lastTab >= tabTags.length) lastTab = 0;
        selectedTab = lastTab;

        // 初始化所有 5 个标签的 Fragment：add 所有，hide 非当前
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Tab 0: PictureSelectorFragment
        tabFragments[0] = pictureFragment;
        // All five fragments share this one container, and only their visibility tells them apart.
        ft.add(R.id.chat_bottom_fragment_container, pictureFragment, tabTags[0]);

        // Tab 1: 红包Fragment
        if (chatId == null || group == null) {
            // Without both a chat id and a group, the friend variant is used and receives friendId
            // as "toFriendId".
            ChatBottomRedPackFriendFragment fragment = new ChatBottomRedPackFriendFragment();
            Bundle args = new Bundle();
            args.putString("toFriendId", friendId);
            fragment.setArguments(args);
            fragment.resultCallBack = redPackCallBack;
            tabFragments[1] = fragment;
        } else {
            tabFragments[1] = new ChatBottomRedPackFragment(chatId, group, redPackCallBack);
        }
        ft.add(R.id.chat_bottom_fragment_container, tabFragments[1], tabTags[1]);

        // ★ Tab 2: ChatBottomFilesFragment
        ChatBottomFilesFragment filesFragment = new ChatBottomFilesFragment();
        // Null outside group chats.
        String groupId = group != null ? group.getGId() : null;
        filesFragment.extraId = chatId;
        filesFragment.friendId = friendId;
        filesFragment.groupId = groupId;
        tabFragments[2] = filesFragment;
        ft.add(R.id.chat_bottom_fragment_container, filesFragment, tabTags[2]);

        // ★ Tab 3: ChatBottomCollectFragment
        ChatBottomCollectFragment collectFragment = new ChatBottomCollectFragment();
        // collectCallBack and contactCallBack are read only here, so assigning them after this
        // view is created does not reach the child fragments.
        collectFragment.sendCallBack = collectCallBack;
        // A group chat passes its chatId; otherwise the friend's id is passed.
        collectFragment.chatId = group != null ? chatId : friendId;
        // "2" is used for a group chat and "0" otherwise.
        collectFragment.chatType = group != null ? "2" : "0";
        tabFragments[3] = collectFragment;
        ft.add(R.id.chat_bottom_fragment_container, collectFragment, tabTags[3]);

        // ★ Tab 4: 联系人 Tab，可选择并通过回调发送名片
        ChatBottomContactFragment contactFragment = new ChatBottomContactFragment();
        contactFragment.selectable = true;
        contactFragment.sendCallBack = contactCallBack;
        tabFragments[4] = contactFragment;
        ft.add(R.id.chat_bottom_fragment_container, contactFragment, tabTags[4]);

        // hide 所有非当前标签的 Fragment
        for (int i = 0; i < 5; i++) {
            // Every fragment stays added and is only hidden, so switching tabs keeps each one's
            // view and state.
            if (i != selectedTab) {
                ft.hide(tabFragments[i]);
            }
        }
        ft.commit();

        //设置TabLayout
        String[] tabNames = {getString(R.string.chat_bottom_photos_string), getString(R.string.chat_bottom_red_pack_string), getString(R.string.chat_bottom_files_string), getString(R.string.chat_bottom_collect_string), getString(R.string.chat_bottom_contact_string)};
        int[] tabIconsUnselected = {R.mipmap.chat_bottom_photos_unselecte, R.mipmap.chat_bottom_red_pack_unselect, R.mipmap.chat_bottom_files_unselect, R.mipmap.chat_bottom_collect_unselect, R.mipmap.chat_bottom_contact_unselect,};
        // Starts from an empty TabLayout, so the listener added below is the only one registered
        // at that point.
        binding.tabLayout.removeAllTabs();
        binding.tabLayout.clearOnTabSelectedListeners();

        for (int i = 0; i < tabNames.length; i++) {
            TabLayout.Tab tab = binding.tabLayout.newTab();
            tab.setText(tabNames[i]);
            tab.setIcon(tabIconsUnselected[i]);
            // Passing false keeps addTab from selecting tab 0 before the listener exists, so the
            // select() call at the end is the one selection.
            binding.tabLayout.addTab(tab, false);
        }


        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the tab already shown, as the initial select() does, skips the
                // transaction but still hides the keyboard.
                int newPosition = tab.getPosition();
                // 直接 hide/show（view 已被 add，无需 attach/detach）
                if (newPosition >= 0 && newPosition < tabTags.length && newPosition != selectedTab) {
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction t = fm.beginTransaction();
                    t.hide(tabFragments[selectedTab]);
                    t.show(tabFragments[newPosition]);
                    t.commit();
                    selectedTab = newPosition;
                }
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // A null window token means the view is detached, so no hide request is sent.
                if (imm != null && binding.rootView.getWindowToken() != null) {

                    imm.hideSoftInputFromWindow(binding.rootView.getWindowToken(), 0);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // ★ 按 initialTab 选中对应的 TabLayout
        TabLayout.Tab selectedTabInstance = binding.tabLayout.getTabAt(selectedTab);
        // This fires onTabSelected, which hides the soft keyboard; no transaction runs because
        // selectedTab already matches.
        if (selectedTabInstance != null) {
            selectedTabInstance.select();
        }
    }
}
