/*
 * Drives the home screen's list of chat sessions. It builds and checks its views, loads sessions
 * from the alarms provider on a single-thread executor, and then keeps the RecyclerView in step
 * with add, set and remove events from the provider's DataObservable. Events that arrive before
 * the first load finishes are queued in udtoList and replayed when initData completes, so
 * initCreate must clear isInitUiData before initData runs. A search mode slides the search box
 * over the title bar, matches contacts and groups by name and by message text, and drops stale
 * results with a sequence counter. Long-press menus post pin, mute, read and delete requests to
 * the server and change local state once they succeed, while a connection observer animates the
 * title bar during reconnection.
 */
package com.belvodex.im.logic.alarm;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.NetworkChecks;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.concurrent.futures.StringJoin;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.CurrentUserChecks;

import app.databinding.AlarmListBinding;

import com.selsatec.android.DataObservable;
import com.selsatec.epc.common.util.CommonUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.HomeSearchResultAdapter;
import com.belvodex.im.base.BaseFragment;
import com.belvodex.im.bean.SearchFriendResult;
import com.belvodex.im.bean.SuccessBean;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.chat_group.GroupAddActivity;
import com.belvodex.im.logic.chat_group.utils.GChatDataHelper;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.permission.PermissionManager;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.BroadcastToolKits;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.FloatMenuUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.LaguageHelper;
import com.belvodex.im.utils.PreferencesToolkits;
import com.belvodex.im.utils.SizeConversionUtil;
import com.belvodex.im.utils.pop.JerryTransformersTip;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralvolio.mobileimsdk.android.ClientCoreSDK;

/**
 * Implements the search adapter's click callbacks so that taps on search results, and on the "more
 * contacts" and "more chat records" entries, come back into this fragment.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements HomeSearchResultAdapter.OnItemClickListener {

    /**
     * Request code used when jumpScanPage starts the scanning activity; onActivityResult only
     * passes the result on to super.
     */
    private static final int REQUEST_SCAN = 1111;
    /**
     * Built by hand in onCreateView, and only after every required child view is found, so it
     * stays null until then; the title bar updaters check for null for this reason.
     */
    AlarmListBinding binding;

    private static final String TAG = "HomeFragment";

    /**
     * Kept so that onDestroy can remove listDatasObserver from the same provider observable it was
     * added to in initView.
     */
    private DataObservable dataObservable;

    // 初始化完成前暂存的数据更新
    private ArrayList<DataObservable.UpdateDataToObserver<ChatSession>> udtoList = new ArrayList<>();

    /**
     * Time of the last full list refresh. observerChangeAlarm forces notifyDataSetChanged once
     * 600000 ms (10 minutes) have passed since this value; initData, unknow events and onResume
     * reset it.
     */
    private volatile long allPageItemUpdateTime = System.currentTimeMillis();

    /**
     * Registered in initBroadCastReceiver and released through BroadcastToolKits in onDestroy.
     */
    private BroadcastReceiver resetGroupAvatarCacheBR = null;

    /**
     * Created in initView; it either queues provider updates or applies them, depending on
     * isInitUiData.
     */
    private Observer listDatasObserver = null;

    // 列表控件点击时将坐标保存下来
    private Point floatMenuShowPoint_forListView = new Point();
    /**
     * Action ids carried by each long-press MenuItem; fireContextMenuItemSelected_forListView
     * switches on them to choose delete, pin, unpin, read, unread, mute, unmute or clear.
     */
    private final int CONTEXT_MENU_ID_DELETE_ALARMS_FOR_LIST_VIEW = 0x1;
    private final int CONTEXT_MENU_ID_ALWAYSTOP_ALARMS_FOR_LIST_VIEW = 0x2;
    private final int CONTEXT_MENU_ID_CANCEL_ALWAYSTOP_ALARMS_FOR_LIST_VIEW = 0x3;
    private final int CONTEXT_MENU_ID_SETUP_HAS_READ_FOR_LIST_VIEW = 0x4;
    private final int CONTEXT_MENU_ID_SETUP_UNREAD_FOR_LIST_VIEW = 0x5;
    private final int CONTEXT_MENU_ID_OPEN_MUTE = 0x6;
    private final int CONTEXT_MENU_ID_CLOSE_MUTE = 0x7;
    private final int CONTEXT_MENU_ID_CLEAR_CHAT = 0x8;

    /**
     * Drop-down menu anchored on the title bar's right custom view; initFLoatMenuforAddButton
     * builds it and shows it on every tap of that view.
     */
    private JerryTransformersTip floatMenu_forAddButton = null;
    /**
     * Action ids for the title bar menu; the switch in initFLoatMenuforAddButton maps each one to
     * the screen it opens.
     */
    private final int FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON = 0x1;
    private final int FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON = 0x2;
    private final int FLOAT_MENU_ID_CREATE$GROUP_FOR_SAO_YI_SAO = 0x3;
    private final int FLOAT_MENU_ID_CLEAR_MSG_HINT = 0x4;

    /**
     * Adapter over alarmsMsgList; its getAdapterList is the list that the pin, mute and click
     * handlers read positions from.
     */
    private AlarmsListAdapters listAdapter;


    /**
     * Also used by observerChangeAlarm, pinTop, pinCancle and addAlarm to decide from the visible
     * range whether to animate a move or scroll to the top.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Holds the pinned and the normal sessions. Its add, set and remove return adapter positions,
     * which the callers turn into fine-grained notify calls. initData replaces it wholesale once
     * the first load finishes.
     */
    private AlarmsMsgList alarmsMsgList = new AlarmsMsgList();


    /**
     * Assigned from binding in initSearchEditAnimator. Whether it is focusable doubles as the
     * search-mode flag: the click handler, the pre-draw height capture and cancelSearch all rely
     * on it.
     */
    EditText searchEditText;
    private TextView searchCancel;
    private LinearLayout searchContainer;

    /**
     * Set by the AnimatorSet listener in animateSearchContainer; the search box click returns
     * early while it is true, so a second expand cannot start during the 150 ms run.
     */
    private boolean isAnimating = false; // 标志位，防止多次触发动画
    /**
     * Captured once after the first layout pass; the layout listener removes itself, so later
     * moves made by the search animation do not overwrite it.
     */
    private float originalY; // 原始位置

    long mCurTime;
    long mLastTime;

    List<SearchFriendResult> searchFriendResults = new ArrayList<>();

    /**
     * A single worker thread with a queue capacity of Integer.MAX_VALUE, so the initial session
     * load and every search query run one at a time in the order they were submitted. onDestroy
     * shuts it down.
     */
    public ExecutorService dbExecutorService = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));


    /**
     * Moves the search box, the session list and the title bar together in one 150 ms accelerating
     * AnimatorSet. Expanding lifts the search box over the title bar and widens the cancel text
     * from 0; collapsing reverses both. The list's height is animated at the same time so that it
     * fills the space that is freed or reclaimed. The heights come from the values that
     * onViewCreated's pre-draw listener measures.
     */
    private void animateSearchContainer(boolean isExpand) {


        Log.d("HomeFragment.class","屏幕高度：" + screenHeight + "，状态栏高度：" + statusBarHeight + "，可用高度：" + usableHeight );
        float targetY;
        float listTargetY;
        float titleTargetY;
        int startListHeight;
        int listHeight;
        int startWidth;
        int targetWidth;

        // Expand offsets are relative to the current Y values, so calling this twice in the same
        // direction would move the views twice; the focusable check in the click handler and in
        // cancelSearch keeps calls alternating.
        if (isExpand) {
            // 展开动画
            targetWidth = getContext().getResources().getDimensionPixelSize(R.dimen.home_page_search_cancel_width);
            targetY = this.searchContainer.getY() - this.searchContainer.getHeight() - getContext().getResources().getDimensionPixelSize(R.dimen.home_page_search_cancel_dp_1);
            listTargetY = binding.container.getY() - this.searchContainer.getHeight() - getContext().getResources().getDimensionPixelSize(R.dimen.home_page_search_cancel_dp_2);
            // Negative of the title bar's own height puts its top edge exactly that far above the
            // top, so it slides fully out of view.
            titleTargetY = -binding.titleBar.getHeight();
            startListHeight = binding.container.getHeight();
            // The list grows to the whole decor height minus the tab bar and 30 px; for example,
            // screenHeight 2400 and a tab height of 150 give 2220.
            listHeight = screenHeight - getResources().getDimensionPixelSize(R.dimen.main_page_tab_height) - 30;
            startWidth = 0;
        } else {
            // 收缩动画
            startWidth = searchCancel.getWidth();
            // Collapse mirrors the expand offsets; the list's target adds 1.0F on top of the
            // search container height and margin.
            targetY = this.searchContainer.getY() + this.searchContainer.getHeight() + getContext().getResources().getDimensionPixelSize(R.dimen.home_page_search_cancel_dp_1);
            listTargetY = binding.container.getY() + this.searchContainer.getHeight() + 1.0F + getContext().getResources().getDimensionPixelSize(R.dimen.home_page_search_cancel_dp_2);
            startListHeight = binding.container.getHeight();
            // The list shrinks back to the visible frame minus the tab bar, the title bar, the
            // search panel and its two margins. usableHeight is only refreshed outside search
            // mode, so the keyboard does not reduce it.
            listHeight = usableHeight
                    - getResources().getDimensionPixelSize(R.dimen.main_page_tab_height)
                    - getResources().getDimensionPixelSize(R.dimen.common_title_bar_height)
                    - getResources().getDimensionPixelSize(R.dimen.home_page_search_panel_height)
                    - getResources().getDimensionPixelSize(R.dimen.home_page_search_panel_margin_top)
                    - getResources().getDimensionPixelSize(R.dimen.home_page_search_panel_margin_bottom)
            ;
            // Back to 0 returns the title bar to the top of its parent.
            titleTargetY = 0.0F;
            targetWidth = 0;
        }

        ObjectAnimator searchContainAnimator = ObjectAnimator.ofFloat(this.searchContainer, "y", this.searchContainer.getY(), targetY);
        // Animates the cancel text's width through its LayoutParams, because a width change is not
        // a property an ObjectAnimator can drive directly.
        ValueAnimator widthAnimator = ValueAnimator.ofInt(startWidth, targetWidth);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = searchCancel.getLayoutParams();
                params.width = value;
                searchCancel.setLayoutParams(params);
            }
        });
        Log.i("HomeFragment.class", String.format("列表的起始高度：%s，结束高度：%s", startListHeight, listHeight));
        // Animates the list container's LayoutParams height between the measured start and target
        // values; each frame calls setLayoutParams and requestLayout so the RecyclerView
        // re-measures.
        ValueAnimator listViewHeightAnimator = ValueAnimator.ofInt(startListHeight, listHeight);
        listViewHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = binding.container.getLayoutParams();
                params.height = value;


                binding.container.setLayoutParams(params);
                binding.container.requestLayout();
            }
        });
        // AnimatorSet.setDuration below applies 150 ms to every child, so this value agrees with
        // it.
        listViewHeightAnimator.setDuration(150);

        ObjectAnimator listViewAnimator = ObjectAnimator.ofFloat(binding.container, "y", binding.container.getY(), listTargetY);
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(binding.titleBar, "y", binding.titleBar.getY(), titleTargetY);

        // 创建一个 AnimatorSet，将所有动画放入其中
        AnimatorSet animatorSet = new AnimatorSet();
        // All five animators start and run together; the set's listener is what toggles
        // isAnimating.
        animatorSet.playTogether(searchContainAnimator, widthAnimator, titleAnimator, listViewHeightAnimator, listViewAnimator);
        animatorSet.setDuration(150); // 设置动画时长
        animatorSet.setInterpolator(new AccelerateInterpolator()); // 设置插值器

        // 添加监听器以重置标志位
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // 启动动画
        animatorSet.start();
    }

    /**
     * Wires search mode. It takes the search views from binding, records the box's first Y
     * position, attaches two result adapters, and installs click, focus and text listeners. The
     * first tap enters search mode, typing runs a background message search, and the cancel text
     * leaves search mode. binding must already exist, so this runs from initCreate after
     * onCreateView.
     */
    private void initSearchEditAnimator() {
        searchContainer = binding.toolbarContainer;
        searchEditText = binding.searchInput;
        searchCancel = binding.emptyText;

        // 获取视图的原始位置
        searchContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                searchContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 保存原始位置
                originalY = searchContainer.getY();
            }
        });
        // Two adapters share the same click listener: contact and group name matches are shown in
        // secondRecyclerView, and message matches in recyclerView; applyHomeSearchResults fills
        // them separately.
        homeContactSearchResultAdapter = new HomeSearchResultAdapter(getActivity());
        homeContactSearchResultAdapter.itemClickListener = this;
        binding.secondRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.secondRecyclerView.setAdapter(homeContactSearchResultAdapter);

        homeChatSearchResultAdapter = new HomeSearchResultAdapter(getActivity());
        homeChatSearchResultAdapter.itemClickListener = this;
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(homeChatSearchResultAdapter);

        // A tap only counts while the box is still non-focusable, that is, outside search mode;
        // once focus is enabled, further taps just edit text.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimating) {
                    return;
                }
                if (!searchEditText.isFocusable()) {
                    // Loads the contact and group snapshots before any text is typed, so
                    // applyHomeSearchResults normally has lists to scan.
                    getData();
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                    showKeyboard(searchEditText);
                    animateSearchContainer(true);
                    ((MainActivity) getActivity()).hiddenTabView();

                    binding.emptyContainer.setVisibility(View.GONE);
                    binding.actionContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // With focus the box shows the search icon and hint and hides the footer. Losing focus
        // with empty text restores the footer with a slide in from the left and clears the icon
        // and hint; losing focus with text keeps them.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // 无论当前有没有文本，开始或结束输入都需要隐藏
                Drawable drawable = getResources().getDrawable(R.mipmap.common_search);
                // getDrawable's intrinsic size is replaced by explicit bounds from the dimension
                // resources, which setCompoundDrawables requires.
                drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.home_page_search_icon_width), (int) getResources().getDimension(R.dimen.home_page_search_icon_height));
                searchEditText.setCompoundDrawables(drawable, null, null, null);
                searchEditText.setCompoundDrawablePadding(15);
                searchEditText.setHint(getString(R.string.home_page_search_string));
                binding.footerContainer.setVisibility(View.GONE);
                // Posted so that the cursor is reset after the focus change has finished its own
                // selection handling.
                searchEditText.post(() -> searchEditText.setSelection(0));

            } else {
                if (searchEditText.getText().toString().isEmpty()) {

                    binding.footerContainer.setVisibility(View.VISIBLE);
                    // Slides the footer from -200 px back to 0 over 200 ms as it reappears.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(binding.footerContainer, "translationX", -200, 0);
                    animator.setDuration(200);
                    animator.start();
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    searchEditText.setHint("");
                }
            }

        });
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSearch();
            }
        });
        // Each edit starts a new search generation. Empty text clears both result lists at once,
        // while non-empty text searches stored messages on dbExecutorService and hands the hits to
        // applyHomeSearchResults on the UI thread.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s != null ? s.toString() : "";
                final String keyword = text.trim();
                // Whitespace-only input counts as empty, because the keyword is trimmed first.
                if (TextUtils.isEmpty(keyword)) {
                    // Incrementing the counter here makes any search still running on the executor
                    // fail the seq check, so its late results cannot refill the lists that were
                    // just cleared.
                    homeSearchSeq++;
                    homeContactSearchResultAdapter.searchKeyword = "";
                    homeContactSearchResultAdapter.setResults(new ArrayList<>(), null);
                    homeChatSearchResultAdapter.searchKeyword = "";
                    homeChatSearchResultAdapter.setResults(null, new ArrayList<>());
                    return;
                }
                // The captured seq marks this query; for example, typing "a" then "ab" queues seq
                // 1 and 2, and the results for 1 are dropped on arrival because homeSearchSeq is
                // already 2.
                final int seq = ++homeSearchSeq;
                // The message scan runs on the same single-thread executor as the session load, so
                // it waits behind any earlier database work.
                dbExecutorService.execute(() -> {
                    Map<String, MessageSearchHelper.GidTextSearchHit> hits =
                            MessageSearchHelper.buildGidToTextSearchHits(MyApplication.getInstance(), keyword);
                    // The fragment may have been detached while the scan ran; without an activity
                    // there is no UI thread to post to.
                    Activity act = getActivity();
                    if (act == null) {
                        return;
                    }
                    act.runOnUiThread(() -> {
                        // isAdded guards against a fragment removed after posting, and the seq
                        // check keeps only the newest query's results.
                        if (!isAdded() || seq != homeSearchSeq) {
                            return;
                        }
                        applyHomeSearchResults(keyword, hits);
                    });
                });
            }
        });

    }

    /**
     * Leaves search mode and undoes everything the first tap did. Clearing the text fires
     * afterTextChanged with an empty keyword, which bumps homeSearchSeq. Turning focusable off
     * makes the next tap take the expand branch again. The results are then emptied directly as
     * well.
     */
    private void cancelSearch() {
        searchEditText.setText("");
        searchEditText.setFocusable(false);
        searchEditText.setFocusableInTouchMode(false);
        searchEditText.clearFocus();
        hideKeyboard(searchEditText);
        animateSearchContainer(false);
        ((MainActivity) getActivity()).showTabView();
        binding.emptyContainer.setVisibility(View.VISIBLE);
        binding.actionContainer.setVisibility(View.GONE);
        homeContactSearchResultAdapter.searchKeyword = "";
        homeContactSearchResultAdapter.setResults(new ArrayList<>(), null);
        homeChatSearchResultAdapter.searchKeyword = "";
        homeChatSearchResultAdapter.setResults(null, new ArrayList<>());
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard as a consequence of the focus just requested, not as an
     * explicit user request.
     */
    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the keyboard by the view's window token, so it works even after the view has lost
     * focus.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    // 保存底部点击的坐标
    private MainActivity.MyTouchListener myTouchListener;

    /**
     * Snapshots from the roster and group providers taken by getData; they are not refreshed while
     * search mode stays open.
     */
    List<Friend> rosterElementEntities;
    List<Group> groupEntities;

    HomeSearchResultAdapter homeContactSearchResultAdapter;
    HomeSearchResultAdapter homeChatSearchResultAdapter;
    /**
     * Whether first load data.
     */
    private boolean isInitUiData = true;

    /**
     * Measured on each pre-draw pass in onViewCreated and read by animateSearchContainer; all
     * three stay 0 until the first draw.
     */
    int usableHeight = 0;
    int screenHeight = 0;
    int statusBarHeight = 0;




    /**
     * Reads the current roster list and all groups from the IM client manager on the calling
     * thread.
     */
    private void getData() {
        rosterElementEntities = MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList();
        groupEntities = MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups();
    }

    /**
     * Fetches group details by id and routes on membership: a non-member opens the join screen
     * with the group and inviteId extras, while a member has notification settings applied, the
     * group stored locally, and the group chat opened. The progress dialog is shown on start and
     * dismissed on response.
     */
    private void getNetGroupInfo(String groupId, String inviteId) {
        HttpUtil.addPostRequest("api/group/groupInformation", ParamMapFactory.createMap("groupId", groupId), new DataCallBack<Group>() {
            @Override
            public void onErrors(String message, boolean isError) {
                CurrentUserChecks.showError(message);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(Group group) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                if (!group.myselfIsInGroup()) {
                    // 不在群内，进入加群页面
                    Intent intent = new Intent(mActivity, GroupAddActivity.class);
                    intent.putExtra("groupInfo", group);
                    intent.putExtra("inviteId", inviteId);
                    startActivity(intent);
                } else {
                    GChatDataHelper.setUnnotify(group);
                    MyApplication.getInstance().getIMClientManager().groupsProvider.addGroup(getContext(), group);
                    startActivity(IntentFactory.createGroupChatIntent(mActivity, group.getGId(), group.getGroupName()));
                }
            }
        }, mActivity);
    }


    /**
     * 异步加载会话列表数据
     */
    private void initData() {
        // Loads the sessions off the UI thread and swaps them in at once. Each session is
        // filtered, transformed and put into the pinned or the normal list, and both lists are
        // sorted before the result is returned.
        new AsyncTask<Object, AlarmsMsgList, AlarmsMsgList>() {

            @Override
            public AlarmsMsgList doInBackground(Object... arg0) {
                ConcurrentHashMap<String, ChatSession> hashMap = MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmMap();
                AlarmsMsgList tempAlarmsMsgList = new AlarmsMsgList();
                // Iterating a ConcurrentHashMap's entry set does not throw if the provider changes
                // the map during the loop; the snapshot may or may not include such concurrent
                // changes.
                for (Map.Entry<String, ChatSession> entry : hashMap.entrySet()) {
                    ChatSession alarms = entry.getValue();
                    // Single-chat sessions that ChatDataHelper marks as hidden never enter the
                    // list; observerChangeAlarm and addAlarm apply the same check to later
                    // updates.
                    if (ChatDataHelper.shouldHideSingleChatSessionFromAlarm(alarms)) {
                        continue;
                    }
                    if (alarms.isAlwaysTop()) {
                        tempAlarmsMsgList.alarmMsgTopList.add(AlarmsProviders.transformAlarm(alarms));
                    } else {
                        tempAlarmsMsgList.alarmMsgNorList.add(AlarmsProviders.transformAlarm(alarms));
                    }
                }
                // Each list is sorted on its own, so pinned sessions stay ahead of normal ones
                // regardless of their order within each list.
                tempAlarmsMsgList.sortList(tempAlarmsMsgList.alarmMsgTopList);
                tempAlarmsMsgList.sortList(tempAlarmsMsgList.alarmMsgNorList);
                return tempAlarmsMsgList;
            }

            @Override
            public void onPostExecute(AlarmsMsgList alarmsTempList) {
                super.onPostExecute(alarmsTempList);
                // Replaces the list and adapter data in one step on the UI thread, then opens the
                // gate for live updates.
                alarmsMsgList = alarmsTempList;
                listAdapter.setData(alarmsMsgList);
                allPageItemUpdateTime = System.currentTimeMillis();
                // 把暂存的更新操作给执行掉
                isInitUiData = true;
                // Replays the updates that listDatasObserver queued during the load in their
                // arrival order, so changes made while loading are applied on top of the fresh
                // snapshot.
                if (udtoList != null && udtoList.size() > 0) {
                    for (int i = 0; i < udtoList.size(); i++) {
                        observerChangeAlarm(udtoList.get(i));
                    }
                }
                // Cleared after the replay; from now on the observer applies updates directly,
                // because isInitUiData is true.
                udtoList.clear();
            }
        }.executeOnExecutor(dbExecutorService);//与数据库操作异步队列绑定！只有在队列中排在前面的数据库操作完成后，此异步方法才能遭到执行

    }

    /**
     * 菜单弹出引用
     */
    JerryTransformersTip menu;

    /**
     * Layout id for the base fragment; onCreateView inflates the same layout itself so that it can
     * build binding.
     */
    @Override
    public int getInflateView() {
        return R.layout.fragment_home;
    }

    /**
     * True only while status 2 is shown; the animation runnable checks it and stops rescheduling
     * itself once it turns false.
     */
    private boolean isConnecting = false;

    /**
     * Order matters here. isInitUiData is cleared before initData, so updates during the load get
     * queued; initView creates listAdapter, which initListeners and initData use; and the search
     * and menu setup read binding, which onCreateView has already built.
     */
    @Override
    public void initCreate() {
        isInitUiData = false;
        initView();
        initListeners();
        initData();
        initFLoatMenuforAddButton();
        initTouchListener();
        initBroadCastReceiver();
        initSearchEditAnimator();
        initNetUI();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    /**
     * Sets up the session list with all item animations turned off, attaches listAdapter, and
     * subscribes listDatasObserver to the provider's observable. Zeroing the change, add, remove
     * and move durations makes notify calls redraw in place without flicker.
     */
    private void initView() {
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        //取消局部刷新动画
        ((SimpleItemAnimator) binding.emptyRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.emptyRecyclerView.getItemAnimator().setChangeDuration(0);
        binding.emptyRecyclerView.getItemAnimator().setAddDuration(0);
        binding.emptyRecyclerView.getItemAnimator().setRemoveDuration(0);
        binding.emptyRecyclerView.getItemAnimator().setMoveDuration(0);

        // The adapter starts on the empty alarmsMsgList field; initData later swaps in the loaded
        // list through setData.
        listAdapter = new AlarmsListAdapters(mActivity, alarmsMsgList);

        //列表为空时显示空页面
        binding.emptyRecyclerView.setEmptyView(binding.mainContainer);
        binding.emptyRecyclerView.setLayoutManager(layoutManager);
        binding.emptyRecyclerView.setAdapter(listAdapter);

        // Receives provider updates and either queues them until the first load completes or
        // applies them at once through observerChangeAlarm. An update that arrives after the
        // activity is gone is dropped.
        listDatasObserver = new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                if (mActivity == null) {
                    return;
                }

                DataObservable.UpdateDataToObserver<ChatSession> udto = (DataObservable.UpdateDataToObserver<ChatSession>) arg;
                // While isInitUiData is false the load is still running, so applying a
                // position-based change now would target a list that initData is about to replace.
                if (!isInitUiData && udto != null) {
                    udtoList.add(udto);
                } else {
                    observerChangeAlarm(udto);
                }
            }
        };
        // Subscribed after listAdapter exists, because an immediate update would reach
        // observerChangeAlarm, which notifies that adapter.
        dataObservable = MyApplication.getInstance().getIMClientManager().alarmsProvider.getDataObservable();
        dataObservable.addObserver(listDatasObserver);
    }

    /**
     * Applies one provider update to alarmsMsgList and translates the returned positions into the
     * smallest adapter notification. add inserts, set updates, moves or removes, remove deletes,
     * and unknow redraws everything. Afterwards, if 10 minutes have passed since the last full
     * refresh, the whole list is redrawn as well.
     */
    private void observerChangeAlarm(DataObservable.UpdateDataToObserver<ChatSession> udto) {
        switch (udto.getUpdateType()) {
            case add:
                addAlarm(udto);
                break;
            case set:
                // A set without a session carries nothing to apply, so the method returns before
                // the 10-minute check runs.
                ChatSession alarms = udto.getExtraData();
                if (alarms == null) {
                    return;
                }
                // 检查是否要隐藏此 ChatSession
                if (ChatDataHelper.shouldHideSingleChatSessionFromAlarm(alarms)) {
                    // 如果应该隐藏，则从列表中移除
                    int position_afterSet = alarmsMsgList.remove(alarms);
                    // remove returns -1 when the session was not in the list, and then there is
                    // nothing to notify.
                    if (position_afterSet != -1) {
                        listAdapter.notifyItemRemoved(position_afterSet);
                    }
                } else {
                    // The length of the returned array selects the case. One value is a position,
                    // or -1 when the session was absent; two values are the old and new positions;
                    // three values make this code redraw the whole list.
                    int[] result = alarmsMsgList.set(alarms);
                    // For example, a set for a session missing from the list returns {-1} and is
                    // handled as an add, so a session hidden earlier reappears once it no longer
                    // meets the hide rule.
                    if (result.length == 1) {
                        // 返回值为【-1】说明列表中没有该数据，需要手动执行一次本地插入;[其他值]则执行更新本条数据操作
                        if (result[0] == -1) {
                            addAlarm(udto);
                        } else {
                            listAdapter.notifyItemChanged(result[0]);
                        }
                    } else if (result.length == 2) {

                        // For example, {4, 4} means the session was re-sorted into the same slot,
                        // so only its row is redrawn.
                        if (result[0] == result[1]) {
                            listAdapter.notifyItemChanged(result[0]);
                        } else {
                            // 移动前后的位置都可见时执行移动动画，否则先删除原位置再插入新位置
                            if (layoutManager.findFirstVisibleItemPosition() <= Math.min(result[0], result[1]) && layoutManager.findLastVisibleItemPosition() >= Math.max(result[0], result[1])) {
                                // For example, {5, 0} with rows 0 to 7 visible redraws row 5 and
                                // animates it to the top. If the old or the new slot were off
                                // screen, remove and insert are used instead, so the layout never
                                // animates toward a row it has not laid out.
                                listAdapter.notifyItemChanged(result[0]);
                                listAdapter.notifyItemMoved(result[0], result[1]);
                                // When the user was already at the top, this scroll keeps the
                                // moved item visible instead of leaving it just above the
                                // viewport.
                                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                                    binding.emptyRecyclerView.scrollToPosition(0);
                                }
                            } else {
                                listAdapter.notifyItemRemoved(result[0]);
                                listAdapter.notifyItemInserted(result[1]);
                            }
                        }
                    } else if (result.length == 3) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case remove:

                // The remove branch has no null check on the session, unlike set.
                ChatSession alarms_remove = udto.getExtraData();
                int position_remove = alarmsMsgList.remove(alarms_remove);
                if (position_remove != -1) {
                    listAdapter.notifyItemRemoved(position_remove);
                }
                break;
            // An unknown change type redraws every row and counts as a full refresh for the
            // 10-minute timer.
            case unknow:
                listAdapter.notifyDataSetChanged();
                allPageItemUpdateTime = System.currentTimeMillis();
                break;
        }
        //10分钟后强制全体刷新一次
        if (System.currentTimeMillis() - allPageItemUpdateTime >= 600000) {
            // Posted to the UI thread because the adapter must be notified there; the check runs
            // after every update, whatever its type.
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listAdapter.notifyDataSetChanged();
                    }
                });
            }
        }


    }

    /**
     * Re-sorts one session into the pinned part. It is removed, flagged always-top and added back,
     * so the list's add picks the new slot. The same index means an in-place change, otherwise a
     * remove and insert are sent; an item landing at 0 while the list is at the top is scrolled
     * into view.
     */
    private void pinTop(ChatSession alarms) {
        int indexOld = listAdapter.getAdapterList().remove(alarms);
        alarms.setAlwaysTop(true);
        int indexAfterTop = listAdapter.getAdapterList().add(alarms);
        if (indexOld == indexAfterTop) {
            listAdapter.notifyItemChanged(indexOld);
        } else {
            listAdapter.notifyItemRemoved(indexOld);
            listAdapter.notifyItemInserted(indexAfterTop);
            if (layoutManager.findFirstVisibleItemPosition() == 0 && indexAfterTop == 0) {
                binding.emptyRecyclerView.scrollToPosition(0);
            }
        }
    }

    private void initNetUI() {
        refreshNetUI(false, false);
    }

    // 网络状态观察者是否已初始化
    private boolean networkStatusObserverInitialized = false;
    
    /**
     * 初始化网络状态观察者
     * 用于监听连接状态变化并更新标题栏
     */
    private void initNetworkStatusObserver() {
        // 防止重复初始化
        if (networkStatusObserverInitialized) {
            // The observer is installed from onViewCreated, which can run again for the same
            // fragment instance, so this flag keeps the handler and runnable from being created
            // twice.
            RingLog.w(TAG, "【连接状态】网络状态观察者已初始化，跳过");
            return;
        }
        networkStatusObserverInitialized = true;
        
        // Main-looper handler, so the runnable can touch the title bar directly.
        connectingAnimationHandler = new Handler(Looper.getMainLooper());
        // Redraws the connecting title every 500 ms with 0 to 3 trailing dots. The count starts at
        // -1, so the first frame shows no dots, then 1, 2, 3, back to 0. The runnable exits
        // without rescheduling once isConnecting is false or the views are gone.
        connectingAnimationRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isConnecting || mActivity == null || binding == null || binding.titleBar == null) {
                    return;
                }
                // 更新动画帧
                connectingDotCount = (connectingDotCount + 1) % 4;
                // For example, connectingDotCount 2 loops twice and yields "..".
                String dots = "";
                for (int i = 0; i < connectingDotCount; i++) {
                    dots = StringJoin.concat(dots, ".");
                }
                String connectingText = getString(R.string.home_page_title_bar_string) + 
                    "(" + getString(R.string.connecting) + dots + ")";
                binding.titleBar.getCenterTextView().setText(connectingText);
                RingLog.i(TAG, androidx.constraintlayout.core.motion.LogText.concat("【连接状态】更新标题栏动画: ", connectingText));
                // 继续下一帧
                connectingAnimationHandler.postDelayed(this, 500);
            }
        };
        
        // Called by the chat event listener with an Integer status that may arrive off the UI
        // thread, so each update is posted through runOnUiThread before touching the title bar.
        Observer connectionObserver = new Observer() {
            @Override
            public void update(Observable o, final Object arg) {
                if (mActivity == null) {
                    RingLog.w(TAG, "【连接状态】mActivity 为 null，忽略更新");
                    return;
                }
                // A non-Integer argument would throw on this cast; a null one is logged and
                // ignored.
                final Integer status = (Integer) arg;
                if (status == null) {
                    RingLog.w(TAG, "【连接状态】status 为 null，忽略更新");
                    return;
                }
                
                RingLog.i(TAG, "【连接状态】收到状态更新: " + status + " (0=离线, 1=在线, 2=连接中)");
                
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTitleBarByNetworkStatus(status);
                    }
                });
            }
        };
        
        // 设置观察者
        MyApplication.getInstance().getIMClientManager().chatBaseEventListener
                .setNetworkStatusObserver(connectionObserver);
        
        RingLog.i(TAG, "【连接状态】已设置网络状态观察者");
        
        // 初始化时也检查一次当前连接状态
        if (mActivity != null && binding != null) {
            // Sets the starting title from the SDK login flag, which only gives 1 when logged in
            // and 0 otherwise, so the connecting animation only starts after the observer reports
            // status 2.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int currentStatus = ClientCoreSDK.getInstance().loggedIn ? 1 : 0;
                    boolean isConnected = currentStatus != 0;
                    RingLog.i(TAG, "【连接状态】初始化时检查连接状态: isConnected=" + isConnected + ", status=" + currentStatus);
                    updateTitleBarByNetworkStatus(currentStatus);
                }
            });
        }
    }
    
    /**
     * 根据网络状态更新标题栏
     */
    private void updateTitleBarByNetworkStatus(int status) {
        // Can be called from onResume or a posted observer after the view is gone, so binding and
        // titleBar are checked first.
        if (binding == null || binding.titleBar == null) {
            RingLog.w(TAG, "【连接状态】binding 或 titleBar 为 null，无法更新");
            return;
        }
        
        RingLog.i(TAG, NetworkChecks.concat("【连接状态】updateTitleBarByNetworkStatus: status=", status));
        
        // 停止之前的动画
        if (connectingAnimationHandler != null && connectingAnimationRunnable != null) {
            // Any running dot animation is cancelled first, so a status change never leaves two
            // animation loops posting at once.
            connectingAnimationHandler.removeCallbacks(connectingAnimationRunnable);
        }
        
        // Statuses 0 and 1 and any unknown value all show the plain title and stop the animation;
        // only 2 starts it.
        switch (status) {
            case 0: // 离线状态，显示正常标题
                RingLog.i(TAG, "【连接状态】状态：离线，显示正常标题");
                isConnecting = false;
                binding.titleBar.getCenterTextView().setText(
                    getString(R.string.home_page_title_bar_string));
                break;
                
            case 1: // 在线状态，显示正常标题
                RingLog.i(TAG, "【连接状态】状态：已连接，显示正常标题");
                isConnecting = false;
                binding.titleBar.getCenterTextView().setText(
                    getString(R.string.home_page_title_bar_string));
                break;
                
            case 2: // 连接中状态，开启动画
                RingLog.i(TAG, "【连接状态】状态：连接中，开始动画");
                isConnecting = true;
                // Reset to -1 so that the first posted frame increments to 0 and draws
                // "(connecting)" with no dots, matching the text set just below.
                connectingDotCount = -1;
                String connectingText = getString(R.string.home_page_title_bar_string) + 
                    "(" + getString(R.string.connecting) + ")";
                binding.titleBar.getCenterTextView().setText(connectingText);
                // 启动动画
                if (connectingAnimationHandler != null && connectingAnimationRunnable != null) {
                    // post, not postDelayed, so the first animation frame runs on the next loop
                    // pass; each frame then reschedules itself 500 ms later.
                    connectingAnimationHandler.post(connectingAnimationRunnable);
                }
                break;
                
            default: // 默认恢复正常状态
                RingLog.w(TAG, NetworkChecks.concat("【连接状态】未知状态: ", status));
                isConnecting = false;
                binding.titleBar.getCenterTextView().setText(
                    getString(R.string.home_page_title_bar_string));
                break;
        }
    }
    
    /**
     * 标题栏动画相关
     */
    private int connectingDotCount = -1;
    /**
     * Both fields are set only in initNetworkStatusObserver, so their null checks elsewhere also
     * mean "observer not yet installed".
     */
    private Handler connectingAnimationHandler;
    private Runnable connectingAnimationRunnable;

    public void refreshNetUI(boolean registerObserver, boolean updateTitleBar) {
    }

    /**
     * Builds the title bar's three-item menu: group chat, add friend and scan QR code. Each item
     * is keyed by an action id and anchored on the right custom view; the click handler looks the
     * item up by position and switches on its action id.
     */
    private void initFLoatMenuforAddButton() {
        ArrayList<MenuItem> menuItemList = new ArrayList<MenuItem>();
        // The group chat label carries FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON, and the switch opens
        // the group creation step for that id.
        menuItemList.add(new MenuItem().setItem(getString(R.string.home_menu_group_chat_string)).setItemResId(R.mipmap.home_menu_group_chat)
                .setItemActionId(FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON));
        // The add friend label carries FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON, and the switch
        // opens the find-friend screen for that id.
        menuItemList.add(new MenuItem().setItem(getString(R.string.home_menu_add_friend_string)).setItemResId(R.mipmap.home_menu_add_friend)
                .setItemActionId(FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON));
        menuItemList.add(new MenuItem().setItem(getString(R.string.home_menu_scan_qrcode_string)).setItemResId(R.mipmap.home_menu_scan_qrcode)
                .setItemActionId(FLOAT_MENU_ID_CREATE$GROUP_FOR_SAO_YI_SAO));
        this.floatMenu_forAddButton = FloatMenuUtils.createVerticalFloatMenus(menuItemList, binding.titleBar.getRightCustomView(), 272, 257, new FloatMenu.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // position indexes menuItemList directly, so the list order above is the order
                // shown in the menu.
                MenuItem menuItem = menuItemList.get(position);
                if (menuItem != null) {
                    switch (menuItem.getItemActionId()) {
                        case FLOAT_MENU_ID_ADD$USER_FOR_ADD_BUTTON:
                            startActivity(IntentFactory.createGroupStepOneActivityIntent(mActivity, 0, null, true));
                            break;
                        case FLOAT_MENU_ID_CREATE$GROUP_FOR_ADD_BUTTON:
                            startActivity(IntentFactory.createFindFriendIntent(mActivity));
                            break;
                        case FLOAT_MENU_ID_CREATE$GROUP_FOR_SAO_YI_SAO:
                            getRuntimePermission();
                            break;
                        case FLOAT_MENU_ID_CLEAR_MSG_HINT:
                            oneKeyRead(null, true);
                            break;
                    }
                }
            }
        }, 0, 0);


        // The menu is built once and reused; each tap only calls show.
        binding.titleBar.getRightCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatMenu_forAddButton.show();
            }
        });
    }


    /**
     * Requests the camera permission and opens the scanner from the callback; nothing happens
     * while the fragment has no activity.
     */
    private void getRuntimePermission() {
        if (mActivity == null) {
            return;
        }
        // The Observer is the permission manager's result callback; its update argument is not
        // read here.
        PermissionManager.requestCamera(mActivity, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                jumpScanPage();
            }
        });
    }

    /**
     * Started for a result with REQUEST_SCAN, although onActivityResult does not act on it.
     */
    private void jumpScanPage() {
        Intent intent = new Intent(mActivity, ScanningActivity.class);
        startActivityForResult(intent, REQUEST_SCAN);
    }

    /**
     * Installs the session list's handlers. A long press builds a context menu for that row and
     * places it according to the row's height on screen. Scrolling dismisses an open menu. A tap
     * opens a screen chosen by the session's message type.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initListeners() {
        // 长按
        listAdapter.setOnItemLongClickListener(new AlarmsListAdapters.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position) {
                // checkIndexValid guards against a stale position, such as one from a row that was
                // just removed; the long press is consumed either way.
                if (listAdapter.checkIndexValid(position)) {
                    ChatSession currentItemDto = listAdapter.getAdapterList().get(position);
                    ArrayList<MenuItem> menuItemList = new ArrayList<>();
                    addContextMenuItems_forListView(menuItemList, currentItemDto);

                    // Compares the row's window Y with the display height to pick offsets.
                    Display display = view.getDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    int x = 144;
                    int y;
                    // (size.y - location[1]) < size.y / 2 holds when the row starts in the lower
                    // half. For example, with a 2000 px display, a row at y 1200 gives 800 < 1000,
                    // so y becomes 129 and x stays 144; a row at y 400 gives 1600, so y is 144 and
                    // x is 129.
                    if ((size.y - location[1]) < size.y / 2) {
                        y = 129;
                    } else {
                        y = 144;
                        x = 129;
                    }

                    // The menu is kept in the menu field so that the scroll listener can dismiss
                    // it; each long press replaces the reference with the newest menu.
                    menu = FloatMenuUtils.createVerticalFloatMenus(menuItemList, view, y, x, new FloatMenu.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            MenuItem menuItem = menuItemList.get(position);
                            if (menuItem != null) {
                                fireContextMenuItemSelected_forListView(menuItem, currentItemDto);
                            }
                        }
                    }, 0, 0).show();
                }
                return true;
            }
        });
        // 滑动隐藏
        binding.emptyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag or fling dismisses the open menu, so it cannot float over a row that
                // has moved away.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (menu != null) {
                        menu.dismissTip();
                    }
                }
            }
        });

        listAdapter.setOnItemClickListener(new AlarmsListAdapters.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View convertView, int position) {
                // The tap position indexes the adapter list directly, and a null session is
                // ignored.
                ChatSession alarms = listAdapter.getAdapterList().get(position);
                if (alarms == null) {
                    return;
                }

                // Routes by message type: a friend request opens the verification list, friend and
                // group chats open their chat screens after clearing unread counts, a rejected
                // request opens the friend profile, two system types open help or terms, and
                // anything else shows a toast.
                if (alarms.getMsgType() == AlarmMessageType.addFriendRequest) {
                    startActivity(IntentFactory.createVerificationRemindersActivityIntent(mActivity));
                } else if (alarms.getMsgType() == AlarmMessageType.reviceMessage) {
                    // 打开好友聊天时，先及时清除未读及@
                    MyApplication.getInstance().getIMClientManager().alarmsProvider.clearUnreadAndAtRemindOnCanonicalSession(alarms);
                    // Unread and @ marks are cleared locally first, so the badge disappears at
                    // once; oneKeyRead then syncs with the server and marks the session read on
                    // success.
                    oneKeyRead(alarms, false);

                    String uid = alarms.getUId();
                    // Both branches open the same chat intent with the uid and gid, whether or not
                    // the user is on the roster.
                    if (MyApplication.getInstance().getIMClientManager().rosterProvider.isUserInRoster(uid)) {
                        //单聊
                        startActivity(IntentFactory.createChatIntent(mActivity, uid,alarms.getGId()));
                    } else {
                        startActivity(IntentFactory.createChatIntent(mActivity, uid,alarms.getGId()));
                    }
                }  else if(alarms.getMsgType() == AlarmMessageType.addFriendBeReject){
                    // Builds a minimal Friend from the session's gId, uid and name, because the
                    // profile intent takes a Friend object.
                    Friend friend = new Friend();
                    friend.setGId(alarms.getGId());
                    friend.setUserUid(alarms.getUId());
                    friend.setRemark(alarms.getName());
                    startActivity(IntentFactory.createFriendInfoIntent(mActivity,friend,false));
                } else if (alarms.getMsgType() == AlarmMessageType.groupChatMessage) {
                    // 打开群聊时，先及时清除未读及@
                    MyApplication.getInstance().getIMClientManager().alarmsProvider.clearUnreadAndAtRemindOnCanonicalSession(alarms);
                    oneKeyRead(alarms, false);

                    String gid = alarms.getGId();
                    String gname = alarms.getName();
                    Log.i(TAG, "从首页点击进入群聊：gid=" + gid + ", gname=" + gname);
                    if (gid != null) {
                        startActivity(IntentFactory.createGroupChatIntent(mActivity, gid, gname));
                    }

                } else if (alarms.getMsgType() == AlarmMessageType.systemDevTeam) {
                    startActivity(IntentFactory.createHelpActivityIntent(mActivity, 0, true));
                } else if (alarms.getMsgType() == AlarmMessageType.systemQNA) {
                    // Chooses the simplified-Chinese terms page or the default one according to
                    // LaguageHelper.
                    startActivity(IntentFactory.createCommonWebActivityIntent(mActivity, LaguageHelper.isChinese_SimplifiedChinese() ? ServerConfig.clauseCnUrl : ServerConfig.clauseUrl));
                } else {
                    RingToast.show("Temporarily do not have this function.");
                }
            }
        });
    }

    /**
     * Dispatches a long-press choice. Delete and clear both go to deleteChat, with deleteType 1
     * and 2; pin and unpin share pinTop; read, unread and mute each have their own handler.
     */
    public void fireContextMenuItemSelected_forListView(MenuItem menuItem, ChatSession Alarms) {
        switch (menuItem.getItemActionId()) {
            case CONTEXT_MENU_ID_DELETE_ALARMS_FOR_LIST_VIEW:
                deleteChat(Alarms, 1);
                break;
            case CONTEXT_MENU_ID_ALWAYSTOP_ALARMS_FOR_LIST_VIEW:
                pinTop(Alarms, true);
                break;
            case CONTEXT_MENU_ID_CANCEL_ALWAYSTOP_ALARMS_FOR_LIST_VIEW:
                pinTop(Alarms, false);
                break;
            case CONTEXT_MENU_ID_SETUP_HAS_READ_FOR_LIST_VIEW:
                // 标为已读
                oneKeyRead(Alarms, false);
                break;
            case CONTEXT_MENU_ID_SETUP_UNREAD_FOR_LIST_VIEW:
                markUnread(Alarms);
                break;
            case CONTEXT_MENU_ID_OPEN_MUTE:
                setUPNonotify(Alarms, true);
                break;
            case CONTEXT_MENU_ID_CLOSE_MUTE:
                setUPNonotify(Alarms, false);
                break;
            case CONTEXT_MENU_ID_CLEAR_CHAT:
                deleteChat(Alarms, 2);
                break;
        }
    }

    /**
     * Sends the mute setting for one session to the server and, on success, stores the
     * message-tone flag in preferences and redraws that row. The type parameter is "0" for friend
     * chats and "2" for group chats; for other types no type is sent and no preference is stored.
     */
    private void setUPNonotify(ChatSession currentItemDto, boolean isMute) {
        //上传服务器
        ParamMap paramMap = new ParamMap();
        paramMap.put("gId", currentItemDto.getGId());
        if (currentItemDto.getMsgType() == AlarmMessageType.reviceMessage) {
            paramMap.put("type", "0");
        } else if (currentItemDto.getMsgType() == AlarmMessageType.groupChatMessage) {
            paramMap.put("type", "2");
        }
        // The server receives the inverse of isMute: choosing "open mute" (isMute true) posts
        // mute=false and then stores tone-open true.
        paramMap.put("mute", "" + !isMute);
        HttpUtil.addPostRequest("api/msg/setMuteInfo", paramMap, new DataCallBack<SuccessBean>() {
            @Override
            public void onErrors(String message, boolean isError) {
                CurrentUserChecks.showError(message);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(SuccessBean response) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                if (isMute) {
                    if (currentItemDto.getMsgType() == AlarmMessageType.groupChatMessage) {
                        PreferencesToolkits.setGroupMsgToneOpen(MyApplication.getInstance(), true, currentItemDto.getGId());
                    } else if (currentItemDto.getMsgType() == AlarmMessageType.reviceMessage) {
                        PreferencesToolkits.setSingleMsgToneOpen(MyApplication.getInstance(), true, currentItemDto.getGId());
                    }
                } else {
                    if (currentItemDto.getMsgType() == AlarmMessageType.groupChatMessage) {
                        PreferencesToolkits.setGroupMsgToneOpen(MyApplication.getInstance(), false, currentItemDto.getGId());
                    } else if (currentItemDto.getMsgType() == AlarmMessageType.reviceMessage) {
                        PreferencesToolkits.setSingleMsgToneOpen(MyApplication.getInstance(), false, currentItemDto.getGId());
                    }
                }
                // The row is looked up again after the response, because the session may have
                // moved while the request was in flight.
                listAdapter.notifyItemChanged(listAdapter.getAdapterList().getPosiont(currentItemDto));
            }
        }, mActivity);

    }

    /**
     * Posts the pin state for one session, using "0" for friend chats and "2" for group chats.
     * Only on success does it update the provider and re-sort the row locally; on failure nothing
     * changes and no message is shown.
     */
    private void pinTop(ChatSession currentItemDto, boolean isTop) {
        //上传服务器
        ParamMap paramMap = new ParamMap();
        paramMap.put("gId", currentItemDto.getGId());
        if (currentItemDto.getMsgType() == AlarmMessageType.reviceMessage) {
            paramMap.put("type", "0");
        } else if (currentItemDto.getMsgType() == AlarmMessageType.groupChatMessage) {
            paramMap.put("type", "2");
        }
        // String concatenation turns the boolean into "true" or "false" for the form parameter.
        paramMap.put("pin", "" + isTop);
        HttpUtil.addPostRequest("api/msg/setPinInfo", paramMap, new DataCallBack<SuccessBean>() {
            @Override
            public void onErrors(String message, boolean isError) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(SuccessBean response) {
                // The provider is updated first so that its stored flag matches, then pinTop or
                // pinCancle moves the row in the adapter's list.
                if (isTop) {
                    MyApplication.getInstance().getIMClientManager().alarmsProvider.setAlwaysTop(mActivity, true, currentItemDto);
                    pinTop(currentItemDto);
                } else {
                    MyApplication.getInstance().getIMClientManager().alarmsProvider.setAlwaysTop(mActivity, false, currentItemDto);
                    pinCancle(currentItemDto);
                }
            }
        }, mActivity);


    }

    /**
     * Mirror of pinTop(ChatSession): the session is removed, unflagged and re-added so that the
     * list places it among the unpinned sessions, and the change is notified as an in-place update
     * or a remove and insert.
     */
    private void pinCancle(ChatSession alarms) {
        int indexOld = listAdapter.getAdapterList().remove(alarms);
        alarms.setAlwaysTop(false);
        int indexAfterTop = listAdapter.getAdapterList().add(alarms);
        if (indexOld == indexAfterTop) {
            listAdapter.notifyItemChanged(indexOld);
        } else {
            listAdapter.notifyItemRemoved(indexOld);
            listAdapter.notifyItemInserted(indexAfterTop);
            if (layoutManager.findFirstVisibleItemPosition() == 0 && indexAfterTop == 0) {
                binding.emptyRecyclerView.scrollToPosition(0);
            }
        }
    }


    /**
     * Marks one session read, or every session when readAll is true. For a single session the
     * unread and @ marks are cleared locally before the request, so the UI updates at once. The
     * server call clears unread counts, and its success either resets all counters or marks that
     * session read in the provider. Errors are shown as a toast.
     */
    private void oneKeyRead(ChatSession currentItemDto, boolean readAll) {
        AlarmsProviders alar = MyApplication.getInstance().getIMClientManager().alarmsProvider;

        if (!readAll && currentItemDto != null) {
            alar.clearUnreadAndAtRemindOnCanonicalSession(currentItemDto);
        }

        ParamMap paramMap = new ParamMap();
        // With readAll the parameter map stays empty, so the request names no session. A single
        // session sends its gId and a type of "0" for friend chats, "2" for group chats or "1" for
        // temporary chats.
        if (!readAll && currentItemDto != null) {
            paramMap.put("gId", currentItemDto.getGId());
            if (currentItemDto.getMsgType() == AlarmMessageType.reviceMessage) {
                paramMap.put("type", "0");
            } else if (currentItemDto.getMsgType() == AlarmMessageType.groupChatMessage) {
                paramMap.put("type", "2");
            } else if (currentItemDto.getMsgType() == AlarmMessageType.tempChatMessage) {
                paramMap.put("type", "1");
            }
        }
        HttpUtil.addPostRequest("api/msg/clearUnread", paramMap, new DataCallBack<SuccessBean>() {
            @Override
            public void onErrors(String message, boolean isError) {
                RingToast.show(message);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(SuccessBean response) {
                // The local read state only changes after the server has confirmed.
                if (readAll) {
                    alar.resetALlChatMessageFlagNum();
                } else if (currentItemDto != null) {
                    alar.setupReadOrUnread(mActivity, currentItemDto, true);
                }
            }
        }, mActivity);

    }


    /**
     * Purely local: the provider flags the session unread without any server request; a null
     * session is ignored.
     */
    private void markUnread(ChatSession currentItemDto) {
        if (currentItemDto == null) {
            return;
        }
        MyApplication.getInstance().getIMClientManager().alarmsProvider.setupReadOrUnread(mActivity, currentItemDto, false);
    }

    /**
     * Friend and group sessions are cleared on the server first and removed locally only after
     * success. Any other type is removed from the provider straight away without a request.
     * deleteType is passed through: 1 from "delete chat" and 2 from "clear chat".
     */
    private void deleteChat(ChatSession currentItemDto, int deleteType) {
        //上传服务器
        ParamMap paramMap = new ParamMap();
        paramMap.put("gId", currentItemDto.getGId());
        if (currentItemDto.getMsgType() == AlarmMessageType.reviceMessage) {
            paramMap.put("type", "0");
        } else if (currentItemDto.getMsgType() == AlarmMessageType.groupChatMessage) {
            paramMap.put("type", "2");
        } else {
            // For example, a friend-request session has neither chat type, so it is removed
            // locally and the method returns without a request.
            MyApplication.getInstance().getIMClientManager().alarmsProvider.removeAlarm(MyApplication.getInstance(), currentItemDto, true, deleteType);
            return;
        }
        HttpUtil.addPostRequest("api/msg/cleanChatInfo", paramMap, new DataCallBack<SuccessBean>() {
            @Override
            public void onErrors(String message, boolean isError) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(SuccessBean response) {
                // The provider's removal then reaches this list as a remove event through
                // listDatasObserver, which deletes the row.
                MyApplication.getInstance().getIMClientManager().alarmsProvider.removeAlarm(MyApplication.getInstance(), currentItemDto, true, deleteType);
            }
        }, mActivity);

    }

    /**
     * Fills the long-press menu for one session. Only friend, group and temporary chats get pin or
     * unpin, read or unread, and (for friend and group chats) a mute toggle. Every session type
     * gets delete and clear, which are always added last.
     */
    public void addContextMenuItems_forListView(ArrayList<MenuItem> menu, ChatSession alarms) {
        if (menu == null) {
            return;
        }
        // Temporary chats get pin and read entries but no mute entry, because the mute checks
        // below only cover group and friend chats.
        if (alarms.getMsgType() == AlarmMessageType.groupChatMessage || alarms.getMsgType() == AlarmMessageType.reviceMessage || alarms.getMsgType() == AlarmMessageType.tempChatMessage) {
            if (alarms.isAlwaysTop()) {
                //取消置顶
                menu.add(new MenuItem().setItem(getString(R.string.alarmsfragment5)).setItemActionId(CONTEXT_MENU_ID_CANCEL_ALWAYSTOP_ALARMS_FOR_LIST_VIEW));
            } else {
                //聊天置顶
                menu.add(new MenuItem().setItem(getString(R.string.alarmsfragment4)).setItemActionId(CONTEXT_MENU_ID_ALWAYSTOP_ALARMS_FOR_LIST_VIEW));
            }
            // The read entry is offered when there is something unread and the unread entry
            // otherwise, so exactly one of the two appears.
            if (hasUnreadForMarkReadMenu(alarms)) {
                //标记已读
                menu.add(new MenuItem().setItem(getString(R.string.alarmsfragment3)).setItemActionId(CONTEXT_MENU_ID_SETUP_HAS_READ_FOR_LIST_VIEW));
            } else {
                //标记未读
                menu.add(new MenuItem().setItem(getString(R.string.alarmsfragment12)).setItemActionId(CONTEXT_MENU_ID_SETUP_UNREAD_FOR_LIST_VIEW));
            }

            // The tone flag decides which mute label appears: an open tone shows the entry with
            // CLOSE_MUTE, a closed one shows OPEN_MUTE.
            if (alarms.getMsgType() == AlarmMessageType.groupChatMessage) {
                if (PreferencesToolkits.isGroupMsgToneOpen(MyApplication.getInstance(), alarms.getGId())) {
                    menu.add(new MenuItem().setItem(getString(R.string.alarmsfragment11)).setItemActionId(CONTEXT_MENU_ID_CLOSE_MUTE));
                } else {
                    menu.add(new MenuItem().setItem(getString(R.string.alarmsfragment10)).setItemActionId(CONTEXT_MENU_ID_OPEN_MUTE));
                }
            } else if (alarms.getMsgType() == AlarmMessageType.reviceMessage) {
                if (PreferencesToolkits.isSingleMsgToneOpen(MyApplication.getInstance(), alarms.getGId())) {
                    menu.add(new MenuItem().setItem(getString(R.string.alarmsfragment11)).setItemActionId(CONTEXT_MENU_ID_CLOSE_MUTE));
                } else {
                    menu.add(new MenuItem().setItem(getString(R.string.alarmsfragment10)).setItemActionId(CONTEXT_MENU_ID_OPEN_MUTE));
                }
            }
        }

        //删除聊天
        menu.add(new MenuItem().setItem(mActivity.getResources().getString(R.string.general_delete_chat)).setItemActionId(CONTEXT_MENU_ID_DELETE_ALARMS_FOR_LIST_VIEW));
        //清空聊天记录
        menu.add(new MenuItem().setItem(mActivity.getResources().getString(R.string.general_clear_chat)).setItemActionId(CONTEXT_MENU_ID_CLEAR_CHAT));

    }

    // 有未读消息或有@提示时显示“标记已读”，否则显示“标记未读”
    private boolean hasUnreadForMarkReadMenu(ChatSession alarms) {
        if (alarms == null) {
            return false;
        }

        // getIntValue falls back to 0, so a missing or unparsable count counts as no unread
        // messages.
        int flagNum = CommonUtils.getIntValue(alarms.getFlagNum(), 0);
        if (flagNum > 0) {
            return true;
        }

        // 判断是否有 @ 提示
        boolean hasAt = false;
        // For example, flagNum 0 with a non-empty remind still returns true, so a session with
        // only an @ mention offers "mark read".
        if (!TextUtils.isEmpty(alarms.getRemind())) {
            hasAt = true;
        }

        return hasAt;
    }

    /**
     * Returns the empty CreationExtras instead of letting the base class build them from the
     * arguments.
     */
    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }


    /**
     * Inserts a new session at the position that alarmsMsgList's add chooses and notifies that
     * single insert. Null sessions and hidden single chats are skipped. If the list is at the top
     * and the item lands at 0, the list scrolls so that it stays visible.
     */
    public void addAlarm(DataObservable.UpdateDataToObserver<ChatSession> udto) {
        ChatSession alarms = udto.getExtraData();
        if (alarms == null) {
            return;
        }

        // 检查是否要隐藏此 ChatSession
        if (ChatDataHelper.shouldHideSingleChatSessionFromAlarm(alarms)) {
            return;
        }
        int desiredType = alarms.getMsgType();

        // add returns the sorted insertion index; for example, a new pinned session with two
        // others already pinned may land at 0, 1 or 2.
        int indexAfterAdd = alarmsMsgList.add(alarms);
        listAdapter.notifyItemInserted(indexAfterAdd);
        if (layoutManager.findFirstVisibleItemPosition() == 0 && indexAfterAdd == 0) {
            binding.emptyRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Shuts down the executor and then detaches everything that outlives the view: the dot
     * animation, the connectivity receiver, the network status observer, the session observer and
     * the avatar-cache receiver. All of these steps are skipped when mActivity is already null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets already queued tasks finish but rejects new ones.
        dbExecutorService.shutdown();

        if (mActivity == null) {
            return;
        }
        
        // 清理网络状态观察者和动画
        if (connectingAnimationHandler != null && connectingAnimationRunnable != null) {
            connectingAnimationHandler.removeCallbacks(connectingAnimationRunnable);
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the failure is logged instead of crashing teardown.
        try {
            mActivity.unregisterReceiver(mNetReceiver);
        } catch (Exception e) {
            Log.w(TAG, "unregisterReceiver mNetReceiver failed: " + e.getMessage());
        }
        // Passing null stops the chat event listener from calling back into this destroyed
        // fragment.
        MyApplication.getInstance().getIMClientManager().chatBaseEventListener.setNetworkStatusObserver(null);
        if (dataObservable != null && listDatasObserver != null) {
            dataObservable.removeObserver(listDatasObserver);
        }
        BroadcastToolKits.resetGroupAvatarCache_UNREGISTER(mActivity, resetGroupAvatarCacheBR);
    }

    /**
     * Unregisters the touch forwarder from MainActivity, which would otherwise keep calling into
     * this fragment after its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (myTouchListener != null) {
            ((MainActivity) getActivity()).unRegisterMyTouchListener(myTouchListener);
        }
    }

    // 触摸事件转发
    private void initTouchListener() {
        // Self homemade activity method for passing back GUI forwarding Touch
        // events
        myTouchListener = new MainActivity.MyTouchListener() {
            // MainActivity forwards raw touch events; only ACTION_DOWN is recorded, giving the
            // screen coordinates of the most recent press in floatMenuShowPoint_forListView.
            @Override
            public void onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    floatMenuShowPoint_forListView.x = (int) event.getRawX();
                    floatMenuShowPoint_forListView.y = (int) event.getRawY();
                }
            }
        };
        ((MainActivity) getActivity()).registerMyTouchListener(myTouchListener);
    }

    /**
     * Connectivity receiver registered on the activity in initBroadCastReceiver and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver mNetReceiver; // 网络变化的监听的广播

    /**
     * Registers the connectivity broadcast receiver on the activity and the receiver for group
     * avatar cache resets. The avatar receiver only logs the group id it receives.
     */
    @SuppressLint("WrongConstant")
    public void initBroadCastReceiver() {
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // getAction may return null, and equals would then throw here.
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (mActivity == null) {
                        return;
                    }
                    Log.e("friendSortAdapter", " CONNECTIVITY_ACTION ");
                    refreshNetUI(true, true);
                }
            }
        };

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 (TIRAMISU) a receiver flag is required when registering at run time, so
        // RECEIVER_EXPORTED is passed; older releases use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(mNetReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mActivity.registerReceiver(mNetReceiver, filter);
        }

        resetGroupAvatarCacheBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String gid = intent.getStringExtra("gid");
                RingLog.i("【首页\"消息\"-收到重置群聊" + gid + "头像缓存的广播！】");
            }
        };
        BroadcastToolKits.resetGroupAvatarCache_REGISTER(mActivity, resetGroupAvatarCacheBR);
    }


    /**
     * Registers with the DevRing event bus for the whole attached lifetime; onDetach unregisters,
     * so events stop once the fragment leaves its activity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        DevRing.busManager().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DevRing.busManager().unregister(this);
    }

    /**
     * Inflates the layout and checks each required child in turn inside the labeled block. The
     * first missing one breaks out with id set to its resource id, which is then named in the
     * thrown exception. Only when all are present is binding built from the found views and the
     * root returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_home, container, false);
        // 逐个查找必需的子视图，缺失时抛出异常
        int id;
        // break missingId jumps past the return, so the code after the block only runs for a
        // missing view and id still holds that view's id.
        missingId:
        {
            id = R.id.home_page_chat_list_empty;
            LinearLayout chatListEmpty = (LinearLayout) ViewFinder.findChildViewById(id, inflate);
            if (chatListEmpty == null) {
                break missingId;
            }
            id = R.id.home_page_chat_list_layout;
            FrameLayout chatListLayout = (FrameLayout) ViewFinder.findChildViewById(id, inflate);
            if (chatListLayout == null) {
                break missingId;
            }
            id = R.id.home_page_container;
            LinearLayout pageContainer = (LinearLayout) ViewFinder.findChildViewById(id, inflate);
            if (pageContainer == null) {
                break missingId;
            }
            id = R.id.home_page_search_cancel;
            TextView searchCancelView = (TextView) ViewFinder.findChildViewById(id, inflate);
            if (searchCancelView == null) {
                break missingId;
            }
            id = R.id.home_page_search_chat_recycler_view;
            RecyclerView searchChatRecyclerView = (RecyclerView) ViewFinder.findChildViewById(id, inflate);
            if (searchChatRecyclerView == null) {
                break missingId;
            }
            id = R.id.home_page_search_container;
            LinearLayout searchContainerLayout = (LinearLayout) ViewFinder.findChildViewById(id, inflate);
            if (searchContainerLayout == null) {
                break missingId;
            }
            id = R.id.home_page_search_edit;
            EditText searchEdit = (EditText) ViewFinder.findChildViewById(id, inflate);
            if (searchEdit == null) {
                break missingId;
            }
            id = R.id.home_page_search_hint_layout;
            LinearLayout searchHintLayout = (LinearLayout) ViewFinder.findChildViewById(id, inflate);
            if (searchHintLayout == null) {
                break missingId;
            }
            id = R.id.home_page_search_list_layout;
            LinearLayout searchListLayout = (LinearLayout) ViewFinder.findChildViewById(id, inflate);
            if (searchListLayout == null) {
                break missingId;
            }
            id = R.id.home_page_search_recycler_view;
            RecyclerView searchRecyclerView = (RecyclerView) ViewFinder.findChildViewById(id, inflate);
            if (searchRecyclerView == null) {
                break missingId;
            }
            id = R.id.home_page_title_bar;
            CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(id, inflate);
            if (titleBar == null) {
                break missingId;
            }
            // imageView1 and textView1 are only checked for presence; they are not passed to the
            // binding.
            id = R.id.imageView1;
            if ((ImageView) ViewFinder.findChildViewById(id, inflate) == null) {
                break missingId;
            }
            id = R.id.recylerview;
            RecyclerViewEmptySupport chatRecyclerView = (RecyclerViewEmptySupport) ViewFinder.findChildViewById(id, inflate);
            if (chatRecyclerView == null) {
                break missingId;
            }
            id = R.id.textView1;
            if ((TextView) ViewFinder.findChildViewById(id, inflate) == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a LinearLayout.
            LinearLayout rootLayout = (LinearLayout) inflate;
            binding = new AlarmListBinding(rootLayout, chatListEmpty, chatListLayout, pageContainer,
                    searchCancelView, searchChatRecyclerView, searchContainerLayout, searchEdit, searchHintLayout,
                    searchListLayout, searchRecyclerView, titleBar, chatRecyclerView);
            return rootLayout;
        }
        // getResourceName gives the package, type and entry name of the missing id, which makes
        // the exception message identify the view.
        String message = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    /**
     * Only forwards to super; the scan result from REQUEST_SCAN is not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On return to the screen it redraws all rows once loading has finished, checks the login
     * state, and restores the title bar from the current login state, because onPause cancelled
     * the dot animation.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Skipped during the first load, so a full redraw never runs against the placeholder list
        // that initData is about to replace.
        if (listAdapter != null && isInitUiData) {
            listAdapter.notifyDataSetChanged();
            allPageItemUpdateTime = System.currentTimeMillis();
        }
        // Runs on every resume, regardless of whether the list was redrawn.
        UserInforManager.getInstance().checkLogin();
        refreshNetUI(true, false);
        // 重新检查连接状态并更新标题栏（从后台返回时恢复状态）
        if (connectingAnimationHandler != null) {
            // The login flag gives only 0 or 1, so a reconnect that is still in progress shows the
            // plain title until the observer reports status 2 again.
            int currentStatus = ClientCoreSDK.getInstance().loggedIn ? 1 : 0;
            updateTitleBarByNetworkStatus(currentStatus);
        }
    }

    /**
     * Stops the dot loop while the fragment is not visible; isConnecting keeps its value until the
     * next status update.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 暂停动画
       if (connectingAnimationHandler != null && connectingAnimationRunnable != null) {
            connectingAnimationHandler.removeCallbacks(connectingAnimationRunnable);
        }
    }

    /**
     * Measures the screen on every pre-draw pass, resets the list container to MATCH_PARENT
     * height, and installs the network status observer once the title bar exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is never removed and returns true, so it re-measures before every frame and
        // drawing always proceeds.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw(){
                // The visible display frame leaves out the status bar, and also the soft keyboard
                // while it is shown, so usableHeight is only taken outside search mode.
                View decorView = getActivity().getWindow().getDecorView();
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // 获取可用高度
                if (searchEditText == null || !searchEditText.isFocusable()) {
                    usableHeight = r.height();
                }
                // 获取屏幕高度
                screenHeight = decorView.getHeight();
            // 计算状态栏高度
            statusBarHeight = screenHeight - usableHeight;
                Log.d("HomeFragment.class","状态栏高度：" + statusBarHeight );
                Log.d("HomeFragment.class","可用高度：" + usableHeight );
                Log.d("HomeFragment.class","全屏高度：" + screenHeight );
                // Returning true lets the frame draw; false would cancel it.
                return true;
            }
        });
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, which drops any fixed height left from an
        // earlier search animation.
        ViewGroup.LayoutParams params = binding.container.getLayoutParams();
        // animateSearchContainer later replaces this with fixed pixel heights.
        params.height = -1;
        binding.container.setLayoutParams(params);
        binding.container.requestLayout();
        
        // 在 View 创建完成后，title 已经初始化，此时初始化网络状态观察者
        initNetworkStatusObserver();
    }

    /**
     * Opens the friend or group chat for a search result, passing the matched message's
     * fingerprint so that the chat can scroll to it, then leaves search mode. Search mode is left
     * even if the result holds neither entity.
     */
    @Override
    public void onItemClick(SearchFriendResult item) {
        if (item == null) {
            return;
        }
        if (item.getRosterElementEntity() != null) {
            startActivity(IntentFactory.createChatIntent(mActivity, item.getRosterElementEntity().getUserUid(),item.getRosterElementEntity().getGId(), item.getScrollToMessageFp()));
        } else if (item.getGroupEntity() != null) {
            startActivity(IntentFactory.createGroupChatIntent(mActivity, item.getGroupEntity().getGId(), item.getGroupEntity().getGroupName(), item.getScrollToMessageFp()));
        }
        cancelSearch();
    }

    /**
     * Opens the full contact search with the trimmed keyword. An empty keyword falls back to the
     * search box's trimmed text, and nothing happens if that is empty too. Search mode is closed
     * after the activity starts.
     */
    @Override
    public void onMoreContacts(String keyword) {
        String k = keyword != null ? keyword.trim() : "";
        if (TextUtils.isEmpty(k) && searchEditText != null) {
            k = androidx.fragment.app.InputText.trimmed(searchEditText);
        }
        if (TextUtils.isEmpty(k)) {
            return;
        }
        Intent intent = new Intent(mActivity, SearchChatActivity.class);
        intent.putExtra("content", k);
        startActivity(intent);
        cancelSearch();
    }

    /**
     * Same flow as onMoreContacts, but it opens the message search screen; both pass the keyword
     * in the "content" extra.
     */
    @Override
    public void onMoreChatRecords(String keyword) {
        String k = keyword != null ? keyword.trim() : "";
        if (TextUtils.isEmpty(k) && searchEditText != null) {
            k = androidx.fragment.app.InputText.trimmed(searchEditText);
        }
        if (TextUtils.isEmpty(k)) {
            return;
        }
        Intent intent = new Intent(mActivity, SearchMsgActivity.class);
        intent.putExtra("content", k);
        startActivity(intent);
        cancelSearch();
    }
    /**
     * Search generation counter. afterTextChanged increments it on the UI thread, and posted
     * results are applied only if their captured value still matches.
     */
    private volatile int homeSearchSeq = 0;

    /**
     * keyword is the trimmed search text from afterTextChanged. Contacts and groups matched
     * by name go to results. Those whose latest message or stored messages match go to messageResults.
     */
    private void applyHomeSearchResults(String keyword, Map<String, MessageSearchHelper.GidTextSearchHit> messageHitsByGid) {
        // Fills the snapshots if search started without getData, for example when results arrive
        // before the click handler has run.
        if (rosterElementEntities == null || groupEntities == null) {
            getData();
        }
        Map<String, MessageSearchHelper.GidTextSearchHit> hits =
                messageHitsByGid != null ? messageHitsByGid : new HashMap<>();
        // Matching is case-insensitive: the query and each candidate field are lowercased with
        // Locale.ROOT, so the result does not depend on the device locale. For example, "ANN"
        // matches the nickname "Annie".
        String query = keyword.toLowerCase(Locale.ROOT);
        ArrayList<SearchFriendResult> results = new ArrayList<>();
        ArrayList<SearchFriendResult> messageResults = new ArrayList<>();
        // The two sets stop duplicates within each result list. The name-match set is shared by
        // friends and groups, so a group whose gId equals an already added friend's id is left out
        // of results.
        Set<String> addedFriendIds = new HashSet<>();
        Set<String> messageResultIds = new HashSet<>();
        if (rosterElementEntities != null) {
            for (int i = 0; i < rosterElementEntities.size(); i++) {
                Friend item = rosterElementEntities.get(i);
                if (item == null) {
                    continue;
                }
                // A friend matches by name when either the nickname or the remark contains the
                // query; empty fields never match.
                boolean elementMatch =
                        (!TextUtils.isEmpty(item.getNickname())
                                && item.getNickname().toLowerCase(Locale.ROOT).contains(query))
                                || (!TextUtils.isEmpty(item.getRemark())
                                && item.getRemark().toLowerCase(Locale.ROOT).contains(query));
                // The friend's session is looked up by gId as a friend-chat session; without one,
                // the last message counts as empty and cannot match.
                ChatSession session = MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmMessage(item.getGId(), AlarmMessageType.reviceMessage);
                String lastMessage = session != null ? session.getMsg() : "";
                // Results are keyed by gId, not by user id, both here and in the message hits map.
                String friendId = String.valueOf(item.getGId());
                boolean lastMessageMatch =
                        !TextUtils.isEmpty(lastMessage) && lastMessage.toLowerCase(Locale.ROOT).contains(query);
                // hits is keyed by session gId. A friend with no message hit and no matching last
                // message does not appear in messageResults.
                MessageSearchHelper.GidTextSearchHit hitTemp = hits.get(item.getGId());
                boolean messageHitMatch = hitTemp != null;
                boolean messageRecordAffected = lastMessageMatch || messageHitMatch;
                // A friend can appear in both lists, once for a name match and once for a message
                // match.
                if (elementMatch) {
                    SearchFriendResult result = new SearchFriendResult();
                    result.setRosterElementEntity(item);
                    result.setMsg(lastMessage);

                    if (!addedFriendIds.contains(friendId)) {
                        addedFriendIds.add(friendId);
                        results.add(result);
                    }
                }
                // A message match comes either from the session's last message or from a
                // stored-message hit that the background search found for this gId.
                if (messageRecordAffected) {
                    SearchFriendResult result = new SearchFriendResult();
                    result.setRosterElementEntity(item);
                    // The last message is shown when it matched; otherwise the stored hit's
                    // preview text is shown. For example, if only an older message contains the
                    // query, that message's preview text appears.
                    String preview =
                            (!lastMessageMatch && messageHitMatch) ? hitTemp.previewText : lastMessage;
                    result.setMsg(preview);
                    // The scroll target is attached only for a stored hit with a non-empty
                    // fingerprint, so a result that matched only by last message opens the chat at
                    // its default position.
                    if (messageHitMatch && hitTemp.messageFp != null && !hitTemp.messageFp.isEmpty()) {
                        result.setScrollToMessageFp(hitTemp.messageFp);
                    }
                    if (!messageResultIds.contains(friendId)) {
                        messageResultIds.add(friendId);
                        messageResults.add(result);
                    }
                }
            }
        }
        // Groups follow the same rules as friends, matching by group name and using group-chat
        // sessions for the last message.
        if (groupEntities != null) {
            for (int i = 0; i < groupEntities.size(); i++) {
                Group item = groupEntities.get(i);
                if (item == null) {
                    continue;
                }
                boolean elementMatch = (!TextUtils.isEmpty(item.getGroupName())
                        && item.getGroupName().toLowerCase(Locale.ROOT).contains(query));
                // Looked up as a group-chat session, so a friend and a group that share a gId
                // still resolve to different sessions.
                ChatSession session = MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmMessage(item.getGId(), AlarmMessageType.groupChatMessage);
                String lastMessage = session != null ? session.getMsg() : "";
                String friendId = String.valueOf(item.getGId());
                boolean lastMessageMatch =
                        !TextUtils.isEmpty(lastMessage) && lastMessage.toLowerCase(Locale.ROOT).contains(query);
                MessageSearchHelper.GidTextSearchHit hitTemp = hits.get(item.getGId());
                boolean messageHitMatch = hitTemp != null;
                boolean messageRecordAffected = lastMessageMatch || messageHitMatch;

                if (elementMatch) {
                    SearchFriendResult result = new SearchFriendResult();
                    result.setGroupEntity(item);
                    result.setMsg(lastMessage);

                    // This check uses the set shared with friends, so any earlier friend entry
                    // with the same id suppresses this group.
                    if (!addedFriendIds.contains(friendId)) {
                        addedFriendIds.add(friendId);
                        results.add(result);
                    }
                }
                if (messageRecordAffected) {
                    SearchFriendResult result = new SearchFriendResult();
                    result.setGroupEntity(item);
                    String preview =
                            (!lastMessageMatch && messageHitMatch) ? hitTemp.previewText : lastMessage;
                    result.setMsg(preview);
                    if (messageHitMatch && hitTemp.messageFp != null && !hitTemp.messageFp.isEmpty()) {
                        result.setScrollToMessageFp(hitTemp.messageFp);
                    }
                    if (!messageResultIds.contains(friendId)) {
                        messageResultIds.add(friendId);
                        messageResults.add(result);
                    }
                }
            }
        }
        // Each adapter gets the raw keyword for highlighting along with its own list; the other
        // list argument is passed as null, matching the clearing calls in the text watcher and
        // cancelSearch.
        homeContactSearchResultAdapter.searchKeyword = keyword;
        homeContactSearchResultAdapter.setResults(results, null);
        homeChatSearchResultAdapter.searchKeyword = keyword;
        homeChatSearchResultAdapter.setResults(null, messageResults);
    }

}
