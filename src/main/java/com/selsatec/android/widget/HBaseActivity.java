/*
 * A base activity that runs a fixed startup sequence for subclasses. onCreate finishes at once
 * when the app blocks rooted devices, then runs a process health check that may relaunch login or
 * portal. Only after both checks does it call getLayoutId, setContentView, the no-argument
 * onCreate hook, ButterKnife binding, the immersion bar, initView, initData and setListener. It
 * also applies a stored font scale and locale to the context and hides the keyboard on taps
 * outside the focused EditText. mActivity is set only once setup starts, and onDestroy uses it to
 * know whether binding happened.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selsatec.android.IntentHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.MyApplication;
import com.belvodex.im.logic.launch.AppStart;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.PreferenceUtils;
import com.belvodex.im.utils.language.LocalUtil;
import com.jalletia.devring.base.activity.IBaseActivity;

import styling.ImageViewStyler;

public abstract class HBaseActivity extends AppCompatActivity implements IBaseActivity {

    /**
     * Taken from the runtime class, so logs carry the concrete subclass name.
     */
    protected String TAG = this.getClass().getSimpleName();
    public HBaseActivity mActivity;
    protected Unbinder unbinder;
    /**
     * Subclasses set this to false to keep the keyboard open on taps outside the focused EditText.
     */
    protected boolean hiddenSoftKeyBoard = true;
    protected Bundle savedInstanceState;
    protected boolean goHomeOnBackPressed = false;

    public HBaseActivity() {
    }


    /**
     * Returns true only when it has started a new task and finished this activity; onCreate must
     * then stop. Entry and auth classes always pass. A flag of -1 first tries
     * recoverHearthIfSessionAlive. If that fails, login opens when no user info exists, otherwise
     * the portal. Any exception is logged and yields false, so startup continues.
     */
    private boolean appHearthCheckInvalid() {
        try {
            String clsName = getClass().getSimpleName();
            if(getClass().equals(AppStart.class) || isAuthEntryActivity()) {
                Log.d(TAG, "【APP异常现场检查-内】当前"+clsName+"是入口/登录类，跳过自救。"
                        +"（MyApplication.appHearthCheckFlag="+MyApplication.appHearthCheckFlag+"）");
                return false;
            }

            Log.d(TAG, "【APP异常现场检查-内】当前"+clsName+"不是入口类，且MyApplication.appHearthCheckFlag="+MyApplication.appHearthCheckFlag);

            if (MyApplication.appHearthCheckFlag == -1) {
                if (recoverHearthIfSessionAlive()) return false;

                Log.w(TAG, "【APP异常现场检查-内】已在"+clsName+"中检测到APP异常现场，" +
                        "马上进入异常重启逻辑。。。");
                Context context = MyApplication.getInstance();
                Intent intent = null;
                if (!UserInforManager.getInstance().hasUserInfo()) {
                    intent = IntentFactory.createLoginIntent(context);
                } else {
                    intent = IntentFactory.createPortalIntent(context);
                }
                // The intent starts from the application context, not an activity, so NEW_TASK is
                // required. CLEAR_TASK drops the existing stack, including this activity's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                Log.d("APP异常现场检查", "finish");
                finish();
                return true;
            }else {
                Log.d(TAG, "【APP异常现场检查-内】在"+clsName+"中未检测到APP异常现场，什么也不需要做！（MyApplication.appHearthCheckFlag="+MyApplication.appHearthCheckFlag+"）");
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return false;
    }

    /**
     * Matching is by suffix of the fully qualified name, so any class with one of these simple
     * names, in any package, counts.
     */
    private boolean isAuthEntryActivity() {
        String name = this.getClass().getName();
        return name.endsWith(".LoginByPhoneActivity")
                || name.endsWith(".LoginInputPwdActivity")
                || name.endsWith(".LoginByCodeActivity")
                || name.endsWith(".RegisterActivity")
                || name.endsWith(".ForgetPwdActivity")
                || name.endsWith(".SetNewPwdActivity")
                || name.endsWith(".LoginAuthCode");
    }

    /**
     * True only if the application, its IM client manager and stored user info all exist. The flag
     * is then reset to 1, so later activities skip the relaunch. Any Throwable gives false.
     */
    private boolean recoverHearthIfSessionAlive() {
        try {
            MyApplication ap = MyApplication.getInstance();
            if(ap != null && ap.getIMClientManager() != null && UserInforManager.getInstance().hasUserInfo()){
                MyApplication.appHearthCheckFlag = 1;
                Log.i(TAG, "【APP异常现场检查-内】会话仍在，恢复 appHearthCheckFlag="+MyApplication.appHearthCheckFlag+"，跳过自救");
                return true;
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * The saved "text_size" preference, default 1f, replaces the system fontScale. Example: 1.2
     * makes sp text 20% larger. The locale is applied last, over that configuration.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // 强制重屏幕的字体scale参数总是应用到context的configuration配置对象上
        Configuration newConfig = newBase.getResources().getConfiguration();
        float cutFontScale = PreferenceUtils.getFloat(MyApplication.getInstance(), "text_size", 1f);
        newConfig.fontScale = cutFontScale;
        Context newContext = newBase.createConfigurationContext(newConfig);
        super.attachBaseContext(LocalUtil.setLocal(newContext));
    }


    // 是否使用EventBus
    public boolean isUseEventBus() {
        return false;
    }

    // 是否把activity当成fragment堆栈的容器
    public boolean isUseFragment(){
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so children still
        // receive the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 手指按下
            if (hiddenSoftKeyBoard) {
                View v = getCurrentFocus();
                if (v != null && v instanceof EditText) {
                    Rect outRect = new Rect();
                    v.getGlobalVisibleRect(outRect);// 获取edittext的绝对位置
                    // The raw touch point is compared with the EditText's global visible rect; a
                    // touch outside it clears focus and hides the keyboard.
                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {// 点击位置不在EditTextu之内，关闭键盘
                        v.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    public Resources getResources() {
        return super.getResources();
    }


    @Override
    public void setContentView(int layoutResID) {
        // The locale is set on the activity itself before inflation, in addition to the wrapped
        // base context.
        LocalUtil.setLocal(this);
        super.setContentView(layoutResID);
    }


    // 要求子类必须重写的方法即为abstract的
    public abstract int getLayoutId();

    public void initView() {
    }

    /**
     * 设置监听<br/>
     * 如果不需要，继承空实现即可
     */

    public void setListener() {
    }


    /**
     * 初始化数据<br/>
     * 如果不需要，继承空实现即可
     */

    public void initData() {
    }

    /**
     * Runs after the content view is set but before ButterKnife binding, so annotated fields are
     * still unbound here.
     */
    public void onCreate() {
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity stays in the stack under the home screen.
        if (goHomeOnBackPressed) {
            // 回到手机桌面
            startActivity(IntentHelper.createHomeIntent());
        } else {
            super.onBackPressed();
        }
    }
    /**
     * 关闭软键盘
     */

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window decor exists, and then nothing is hidden.
        View v = getWindow().peekDecorView();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 弹出软键盘
     */
    public void showInput(final EditText et) {
        if (et == null) {
            return;
        }
        // Focus and showSoftInput run 100 ms later on the EditText's handler, not in the caller's
        // current step.
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                et.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }


    /**
     * Night mode decides whether status bar text is dark. The content root, when found, is then
     * passed to ImageViewStyler.
     */
    public void initImmersionBar() {
        boolean isNight = com.github.promeg.pinyinhelper.ThemeAndFingerprint.isNightMode(this);
        ImmersionBar mImmersionBar = ImmersionBar.with(this);

        // Dark status-bar text on day screens; where the system cannot darken it, the bar is
        // dimmed instead so the light text stays readable.
        mImmersionBar.statusBarDarkFont(!isNight, 0.2f);
        mImmersionBar.init();

        View topBar = this.findViewById(android.R.id.content);
        if(topBar != null ){
            ImageViewStyler.applyStyle(topBar);
        }
    }

    public String mGetString(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A blocked device finishes before anything is stored or bound, leaving mActivity null.
        if(MyApplication.blockIfRooted()) {
            finish();
            return;
        }

        this.savedInstanceState = savedInstanceState;
        // After a relaunch the method returns before any layout or binding, leaving mActivity null
        // for onDestroy.
        if(appHearthCheckInvalid()) {
            Log.d("APP异常现场检查", "baseActivityreturn");
            return;
        }

        mActivity = this;
        int id = getLayoutId();
        setContentView(id);
        onCreate();
        // Binding comes after setContentView, since ButterKnife looks up views in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);
        initImmersionBar();
        initView();
        initData();
        setListener();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null mActivity means onCreate returned early and nothing was bound, so unbinding is
        // skipped.
        if (mActivity == null) {
            return;
        }
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

}
