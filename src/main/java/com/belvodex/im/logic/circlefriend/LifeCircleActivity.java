/*
 * Hosts FriendCircleFragment and passes it the type, uid and url taken from the launching intent.
 * initView and onNewIntent follow the same path: read the extras, finish early when type is 2 and
 * isBlockedByFriend finds that the uid's friend has blocked the user, and otherwise replace the
 * container with a fresh fragment. dispatchTouchEvent first hands every touch event to the
 * registered MyTouchListener instances and only then does normal dispatch.
 */
package com.belvodex.im.logic.circlefriend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentTransaction;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.room.entity.Friend;

import java.util.ArrayList;

public class LifeCircleActivity extends HBaseActivity {

    private int type = 0;
    private String uid = "";
    private String url = "";
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<>();

    public interface MyTouchListener {
        void onTouchEvent(MotionEvent event);
    }

    public static void start(Context context, int type, String uid, String url) {
        Intent intent = new Intent(context, LifeCircleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Leaves out the url extra, so initView reads url as null.
     */
    public static void start(Context context, int type, String uid) {
        Intent intent = new Intent(context, LifeCircleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_life_circle;
    }


    @Override
    public void initView() {
        super.initView();
        type = getIntent().getIntExtra("type", 0);
        // getStringExtra returns null when the extra is absent, so uid and url may be null here
        // even though the fields start as empty strings.
        uid = getIntent().getStringExtra("uid");
        url = getIntent().getStringExtra("url");

        // Only type 2 triggers the block check. Returning after finish() keeps the fragment from
        // being attached.
        if (type == 2 && isBlockedByFriend(uid)) {
            finish();
            return;
        }

        showFriendCircleFragment(type, uid, url);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that the getIntent() calls below read the new extras
        // instead of the original launch intent.
        setIntent(intent);
        type = getIntent().getIntExtra("type", 0);
        uid = getIntent().getStringExtra("uid");
        url = getIntent().getStringExtra("url");
        if (type == 2 && isBlockedByFriend(uid)) {
            finish();
            return;
        }
        showFriendCircleFragment(type, uid, url);
    }

    private boolean isBlockedByFriend(String uid) {
        // An empty or null uid counts as not blocked. So does a uid with no Friend record in the
        // roster.
        if (TextUtils.isEmpty(uid))
            return false;

        // With no rosterProvider, the uid is treated as not blocked.
        if (MyApplication.getInstance().getIMClientManager().rosterProvider != null) {
            Friend friend = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(uid);
            if (friend != null && friend.isBlockedByFriend())
                return true;
        }
        return false;
    }

    private void showFriendCircleFragment(int type, String uid, String url) {
        FriendCircleFragment firstFragment = new FriendCircleFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("uid", uid);
        args.putString("url", url);
        firstFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so each new intent swaps in a new fragment instead of stacking
        // another one in the container.
        fragmentTransaction.replace(R.id.fragment_container, firstFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Listeners see each event before normal dispatch and cannot consume it. The enhanced for
        // loop means registering or unregistering from inside a callback throws
        // ConcurrentModificationException.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void registerMyTouchListener(MyTouchListener listener) {
        // Duplicates are kept, and unRegisterMyTouchListener removes only the first matching
        // occurrence.
        myTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }

}
