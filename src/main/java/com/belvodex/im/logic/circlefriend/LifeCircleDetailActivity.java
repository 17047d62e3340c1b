/*
 * Shows the detail page for one PublicMessage. The message arrives as a Serializable intent extra
 * and is passed on to LifeCircleDetailFragment through its arguments. initView sets the title text
 * and the back button, which finishes the activity, and adds the fragment only when the container
 * holds none. The toolbar views are injected by LifeCircleDetailActivity_ViewBinding, and the
 * status bar is set up through ImmersionBarHelper. As in LifeCircleActivity, every touch event
 * goes to the registered MyTouchListener instances before normal dispatch.
 */
package com.belvodex.im.logic.circlefriend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.HBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.bean.circle.PublicMessage;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;

import java.util.ArrayList;

public class LifeCircleDetailActivity extends HBaseActivity {

    /**
     * These annotated fields are assigned by LifeCircleDetailActivity_ViewBinding and set back to
     * null by its unbind.
     */
    @BindView(R.id.iv_title_left)
    ImageView toolBarBack; //返回
    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;
    @BindView(R.id.toolbar)
    CustomStatus customStatus;
    /**
     * Null if the activity was started without the "PublicMessage" extra. It is then forwarded
     * as-is to the fragment.
     */
    private PublicMessage message;
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();

    public interface MyTouchListener {
        void onTouchEvent(MotionEvent event);
    }

    public static void start(Context context, PublicMessage message) {
        Intent intent = new Intent(context, LifeCircleDetailActivity.class);
        intent.putExtra("PublicMessage", message);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_life_circle_detail;
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Applies the shared status-bar setup, using the bound toolbar view.
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
    }

    @Override
    public void initView() {
        super.initView();
        message = (PublicMessage) getIntent().getSerializableExtra("PublicMessage");
        mTvTitleCenter.setText(getString(R.string.detail_detail));
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        // A new fragment and its bundle are built on every initView, but they are used only when
        // the container is empty.
        LifeCircleDetailFragment detailFragment = new LifeCircleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PublicMessage", message);
        detailFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.bb_fragment_container) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // add, not replace, so this transaction must run only when no fragment was restored
            // into the container, to avoid duplicate fragments.
            transaction.add(R.id.bb_fragment_container, detailFragment);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Listeners are notified before normal dispatch and cannot consume the event. Changing the
        // list from inside a callback throws ConcurrentModificationException.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void registerMyTouchListener(MyTouchListener listener) {
        // Duplicates are allowed, and unRegisterMyTouchListener removes one occurrence per call.
        myTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }
}
