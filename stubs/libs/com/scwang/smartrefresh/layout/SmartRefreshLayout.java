// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves in
// this package: a layout that hosts one content view with a header above and a footer below; pulling
// the content down past the header refreshes, pulling it up past the footer (or scrolling it to its
// end) loads more, through the listeners.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    /** Loads more by itself when the content is scrolled to its end. */
    public boolean mEnableAutoLoadMore = true;
    /** Header height, px. */
    public int mHeaderHeight;
    /** How far the header may be pulled, as a multiple of its height. */
    public float mHeaderMaxDragRate = 2.5f;
    /** Part of the header height a pull must pass to refresh. */
    public float mHeaderTriggerRate = 1f;
    /** Duration of the spinner's moves, ms. */
    public int mReboundDuration = 300;

    private float mDragRate = 0.5f;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mEnableLoadMoreWhenContentNotFull;
    private boolean mNoMoreData;
    private final int mFooterHeight;
    private final int mTouchSlop;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private RefreshState mState = RefreshState.None;
    private final RefreshKernelImpl mKernel = new RefreshKernelImpl();

    /** Content offset: above 0 the header shows, below 0 the footer. */
    private int mSpinner;
    private float mDownY;
    private float mDownX;
    private int mDragDirection;
    private ValueAnimator mAnimator;

    /**
     * The attrs are only passed to the superclass, so the srl XML attributes have no effect here,
     * unlike the library, which reads them; the header also starts at 60 dp, where the 1.x library
     * defaults it to 100 dp.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        mFooterHeight = (int) (60 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    /**
     * The handle a header or footer is given on its layout.
     */
    public class RefreshKernelImpl {
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A header added here never gets onInitialized, unlike the footer below; the library
        // initializes the header as well.
        if (child instanceof RefreshHeader) {
            if (mHeader == null) {
                mHeader = (RefreshHeader) child;
            }
        } else if (child instanceof RefreshFooter) {
            if (mFooter == null) {
                mFooter = (RefreshFooter) child;
                mFooter.onInitialized(mKernel, mFooterHeight, mFooterHeight * 2);
            }
        } else if (mContent == null) {
            mContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null && sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            addView(mHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        }
        if (mFooter == null && sFooterCreator != null) {
            setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
        }
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
        footer.onInitialized(mKernel, mFooterHeight, mFooterHeight * 2);
        if (mNoMoreData) {
            footer.setNoMoreData(true);
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /**
     * Also turns load-more on, unless it was switched with setEnableLoadMore().
     */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /**
     * Content movement per finger movement.
     */
    public SmartRefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    /**
     * setHeaderHeight, in dp.
     */
    public SmartRefreshLayout setHeaderHeight(float heightDp) {
        mHeaderHeight = (int) (heightDp * getResources().getDisplayMetrics().density);
        if (mHeader != null) {
            mHeader.getView().getLayoutParams().height = mHeaderHeight;
        }
        requestLayout();
        return this;
    }

    /**
     * setNoMoreData: with true, pulling up no longer loads and the footer says so.
     */
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    public RefreshState getState() {
        return mState;
    }

    /**
     * autoRefresh.
     */
    public boolean autoRefresh() {
        return autoRefresh(0, mReboundDuration, 1f);
    }

    /**
     * autoRefresh(delayed ms, duration ms, dragRate): after the delay, moves the header out to
     * dragRate times its height, then refreshes.
     */
    public boolean autoRefresh(int delayed, final int duration, final float dragRate) {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.None) {
                    return;
                }
                setState(RefreshState.PullDownToRefresh);
                animateSpinner((int) (mHeaderHeight * dragRate), duration, new Runnable() {
                    @Override
                    public void run() {
                        startRefresh();
                    }
                });
            }
        }, delayed);
        return true;
    }

    /**
     * Rebounds at once without calling the header's onFinish; the library calls it and waits the
     * delay it returns, as finishLoadMore here does for the footer.
     */
    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            animateSpinner(0, mReboundDuration, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            int delay = mFooter != null ? mFooter.onFinish(this, true) : 0;
            setState(RefreshState.LoadFinish);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateSpinner(0, mReboundDuration, new Runnable() {
                        @Override
                        public void run() {
                            setState(RefreshState.None);
                        }
                    });
                }
            }, Math.max(0, delay));
        }
        return this;
    }

    /**
     * finishLoadMoreWithNoMoreData.
     */
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    /**
     * The header gets no onReleased or onStartAnimator call here, although startLoadMore gives
     * both to the footer; the library calls them on the header too.
     */
    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight, mReboundDuration, null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (mFooter != null) {
            mFooter.onReleased(this, mFooterHeight, mFooterHeight * 2);
        }
        setState(RefreshState.Loading);
        if (mFooter != null) {
            mFooter.onStartAnimator(this, mFooterHeight, mFooterHeight * 2);
        }
        animateSpinner(-mFooterHeight, mReboundDuration, null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    private boolean canRefresh() {
        return mEnableRefresh && mContent != null && !canScroll(-1);
    }

    private boolean canLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mContent == null || canScroll(1)) {
            return false;
        }
        return mEnableLoadMoreWhenContentNotFull || canScroll(-1);
    }

    private boolean canScroll(int direction) {
        View view = findScrollable(mContent);
        return view != null && view.canScrollVertically(direction);
    }

    private static View findScrollable(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mState == RefreshState.Refreshing || mState == RefreshState.Loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownX = ev.getX();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    if (dy > 0 && canRefresh()) {
                        mDragDirection = 1;
                    } else if (dy < 0 && canLoadMore()) {
                        mDragDirection = -1;
                    }
                }
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0 && onInterceptTouchEvent(ev)) {
                    return true;
                }
                if (mDragDirection > 0) {
                    int spinner = (int) Math.min(Math.max(0, ev.getY() - mDownY) * mDragRate, mHeaderHeight * mHeaderMaxDragRate);
                    setState(spinner >= mHeaderHeight * mHeaderTriggerRate ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    moveSpinner(spinner, true);
                } else if (mDragDirection < 0) {
                    int spinner = (int) Math.max(Math.min(0, ev.getY() - mDownY) * mDragRate, -mFooterHeight * 2);
                    setState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    moveSpinner(spinner, true);
                    if (mFooter != null && mFooter.isSupportHorizontalDrag()) {
                        mFooter.onHorizontalDrag((int) ev.getX(), ev.getX() / Math.max(1, getWidth()), getWidth());
                    }
                }
                return mDragDirection != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = 0;
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.PullUpToLoad) {
                    animateSpinner(0, mReboundDuration, new Runnable() {
                        @Override
                        public void run() {
                            setState(RefreshState.None);
                        }
                    });
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * Nested scrolls only start auto-load here, on unconsumed scrolling toward the end; the
     * library also turns nested scrolling into header and footer pulls.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed > 0 && mEnableAutoLoadMore && mState == RefreshState.None && canLoadMore()) {
            startLoadMore();
        }
    }

    private void animateSpinner(int target, int duration, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(Math.max(0, duration));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        invalidate();
        // Only the footer receives onMoving; the library also reports each move to the header, so
        // headers that animate while pulled stay still in this stub.
        if (mHeader != null) {
            place(mHeader.getView(), mHeader.getSpinnerStyle(), Math.max(spinner, 0), mHeaderHeight, 1f);
        }
        if (mFooter != null) {
            place(mFooter.getView(), mFooter.getSpinnerStyle(), Math.min(spinner, 0), mFooterHeight, 0f);
            if (spinner <= 0) {
                mFooter.onMoving(-spinner / (float) mFooterHeight, -spinner, mFooterHeight, mFooterHeight * 2, dragging);
            }
        }
    }

    /** A header fixed behind the content shows only in the gap the content is pulled down by. */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (mHeader == null || child != mHeader.getView() || mHeader.getSpinnerStyle() != SpinnerStyle.FixedBehind) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int saved = canvas.save();
        canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), child.getTop() + Math.max(mSpinner, 0));
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saved);
        return more;
    }

    private static void place(View view, SpinnerStyle style, int offset, int height, float pivot) {
        if (style == SpinnerStyle.FixedBehind) {
            return;
        }
        view.setTranslationY(offset);
        if (style == SpinnerStyle.Scale) {
            view.setPivotY(pivot * height);
            view.setScaleY(Math.min(1f, Math.abs(offset) / (float) Math.max(1, height)));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int contentW = 0;
        int contentH = 0;
        if (mContent != null) {
            LayoutParams lp = mContent.getLayoutParams();
            mContent.measure(getChildMeasureSpec(widthMeasureSpec, padH, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
            contentW = mContent.getMeasuredWidth();
            contentH = mContent.getMeasuredHeight();
        }
        int width = resolveSize(contentW + padH, widthMeasureSpec);
        int height = resolveSize(contentH + padV, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);
        if (mHeader != null) {
            mHeader.getView().measure(childWidth, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        }
        if (mFooter != null) {
            mFooter.getView().measure(childWidth, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = top;
        if (mContent != null) {
            bottom = top + mContent.getMeasuredHeight();
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), bottom);
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            int headerTop = mHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind ? top : top - mHeaderHeight;
            header.layout(left, headerTop, left + header.getMeasuredWidth(), headerTop + header.getMeasuredHeight());
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            int footerTop = mFooter.getSpinnerStyle() == SpinnerStyle.FixedBehind ? bottom - mFooterHeight : bottom;
            footer.layout(left, footerTop, left + footer.getMeasuredWidth(), footerTop + footer.getMeasuredHeight());
        }
    }
}
