/*
 * Helps the user let this app start itself and keep running in the background, with different
 * steps per phone brand. getVendorCode maps Build.BRAND to one of the VENDOR_ constants.
 * showVendorGuide takes such a code and either shows a cancelable dialog whose confirm button runs
 * a vendor opener, or, for VENDOR_VIVO, opens a settings screen at once. Each opener tries
 * explicit activities, intent actions and package launches in turn, moves on only when the
 * previous start throws, and ignores the failure of its last step. All members are static, and
 * quotedAppName is the only shared state.
 */
package com.belvodex.im.useDemon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.dialog.CommonDialog;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;

/**
 * 开启各种自启动、白名单页面工具类
 */
public final class AutoStartHelper {
    /**
     * Built once, when the class is first loaded, from the app_name2 string wrapped in corner
     * brackets. The application instance must therefore be available before any member of this
     * class is touched, because the static initializer runs on first access. Every dialog message
     * inserts it where the app's name appears.
     */
    public final static  String quotedAppName = "『" + MyApplication.getInstance().getString(R.string.app_name2) +"』";
    /**
     * The codes are only compared for equality, in showVendorGuide's switch and against
     * getVendorCode's result, so a new code needs only to differ from the existing ones.
     */
    public final static int VENDOR_HUAWEI   = 99;
    public final static int VENDOR_UNLISTED = 98;
    public final static int VENDOR_MIUI     = 101;
    public final static int VENDOR_MEIZU    = 104;
    public final static int VENDOR_COOLPAD  = 113;
    public final static int VENDOR_COLOROS  = 106;
    public final static int VENDOR_SAMSUNG  = 107;
    public final static int VENDOR_VIVO     = 109;
    public final static int VENDOR_GIONEE   = 110;
    public final static int VENDOR_LETV     = 111;
    public final static int VENDOR_LENOVO   = 114;
    public final static int VENDOR_ZTE      = 116;
    public final static int VENDOR_SMARTISAN      = 118;
    
    /**
     * Lower-cases Build.BRAND and checks it against fixed names in the order written, returning
     * the first match, so the check ignores case. For example, a brand of "HONOR" becomes "honor"
     * and yields VENDOR_HUAWEI. Only the brand is read; the model and OS build are not used.
     */
    public static int getVendorCode() {
        String brand = Build.BRAND;
        if (brand != null && ("huawei".equals(brand.toLowerCase()) || "honor".equals(brand.toLowerCase()))) {
            return VENDOR_HUAWEI;
        }
        
        if (brand != null && "xiaomi".equals(brand.toLowerCase())) {
            return VENDOR_MIUI;
        }
        
        if (brand != null && "samsung".equals(brand.toLowerCase())) {
            return VENDOR_SAMSUNG;
        }
        
        if (brand != null && "meizu".equals(brand.toLowerCase())) {
            return VENDOR_MEIZU;
        }
        
        if (brand != null && "oppo".equals(brand.toLowerCase())) {
            return VENDOR_COLOROS;
        }
        
        if (brand != null && "vivo".equals(brand.toLowerCase())) {
            return VENDOR_VIVO;
        }
        
        if (brand != null && "letv".equals(brand.toLowerCase())) {
            return VENDOR_LETV;
        }
        
        if (brand != null && "coolpad".equals(brand.toLowerCase())) {
            return VENDOR_COOLPAD;
        }
        
        // Both "lenovo" and "zuk" map to VENDOR_LENOVO, so both get the same dialog.
        if (brand != null && "lenovo".equals(brand.toLowerCase()) || "zuk".equals(brand.toLowerCase())) {
            return VENDOR_LENOVO;
        }
        
        if (brand != null && "zte".equals(brand.toLowerCase())) {
            return VENDOR_ZTE;
        }
        
        if (brand != null && "gionee".equals(brand.toLowerCase())) {
            return VENDOR_GIONEE;
        }
        
        if (brand != null && "smartisan".equals(brand.toLowerCase())) {
            return VENDOR_SMARTISAN;
        }
        
        // Any brand not named above, for example "google", ends here, and showVendorGuide then
        // does nothing for it.
        return VENDOR_UNLISTED;
    }
    
    /**
     * 魅族手机[魅族]
     *
     * @param activity activity
     */
    public static void openMeizuPermission(Context activity) {
        // Three attempts, each reached only when the one before throws: the explicit power
        // permission activity, then the SHOW_APPSEC action for this package, then a plain launch
        // of com.meizu.safe. A failure of the last attempt is swallowed, so this method does not
        // throw from these steps.
        try {
            // 弹出 电池管理 界面
            startComponent(activity, "com.meizu.safe",
                    "com.meizu.safe.powerui.PowerAppPermissionActivity");
        } catch (Exception e) {
            try {
                // 信任应用[第二种方案]
                Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The application's package name tells the security screen which app to show, so
                // the screen opens on this app rather than on a list.
                intent.putExtra("packageName", MyApplication.getInstance().getPackageName());
                activity.startActivity(intent);
            } catch (Exception ex) {
                try {
                    launchPackage(activity, "com.meizu.safe");
                } catch (Exception ignored) {
                }
            }
        }
    }
    
    /**
     * 依次尝试打开 OPPO 的自启动管理或手机管家
     */
    public static void openColorOsStartup(Context activity) {
        // Starts the explicit startup-app list first. If that throws, it launches four fallback
        // packages in a fixed order, and each is tried only when the one before it threw. An
        // exception from the final launch of com.coloros.safecenter is swallowed, so the user may
        // see no screen at all.
        try {
            startComponent(activity, "com.coloros.safecenter",
                    "com.coloros.safecenter.startupapp.StartupAppListActivity");
        } catch (Exception e) {
            try {
                launchPackage(activity, "com.coloros.phonemanager");
            } catch (Exception e2) {
                try {
                    launchPackage(activity, "com.oppo.safe");
                } catch (Exception e3) {
                    try {
                        launchPackage(activity, "com.coloros.oppoguardelf");
                    } catch (Exception e4) {
                        try {
                            launchPackage(activity, "com.coloros.safecenter");
                        } catch (Exception e5) {
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 弹出miui自启管理 XIAOMI
     *
     * @param activity activity
     */
    public static void openMiuiAutoStart(Context activity) {
        // Tries the explicit auto-start manager first, then the OP_AUTO_START action with the
        // default category, then the powerkeeper hidden-apps screen. Each later step runs only if
        // the earlier one threw, and the last failure is ignored.
        try {
            startComponent(activity, "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } catch (Exception e) {
            try {
                // 自启动管理
                Intent intent = new Intent();
                intent.setAction("miui.intent.action.OP_AUTO_START");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                activity.startActivity(intent);
            } catch (Exception ex) {
                try {
                    // 电池省电
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.miui.powerkeeper",
                            "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
                    intent.setComponent(comp);
                    intent.putExtra("package_name", MyApplication.getInstance().getPackageName());
                    // package_label receives the package name as well, not a display label.
                    intent.putExtra("package_label", MyApplication.getInstance().getPackageName());
                    activity.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }
    }
    
    
    /**
     * 通过包名开启 app
     *
     * @param activity    activity
     * @param packageName app包名
     */
    public static void launchPackage(Context activity, @NonNull String packageName) {
        // No exception is caught here. Any failure to build or start the launch intent goes to the
        // caller, and the fallback chains in this class depend on that to move to their next step.
        PackageManager packageManager = activity.getPackageManager();
        activity.startActivity(packageManager.getLaunchIntentForPackage(packageName));
    }
    
    /**
     * Targets one exact activity by package and class name. FLAG_ACTIVITY_NEW_TASK lets the start
     * work from a Context that is not an Activity. If the component cannot be resolved,
     * startActivity throws ActivityNotFoundException, and the vendor openers catch it to try their
     * next option.
     */
    public static void startComponent(Context activity, @NonNull String packageName, @NonNull String componentName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, componentName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
    
    /**
     * Opens this app's system details screen, where battery and background limits are set.
     * Used for the vendors that have no dedicated start-up manager screen.
     */
    public static void openAppDetails(Context activity) {
        // The data is a "package:" URI built from this app's own package name, so the details
        // screen opens for this app. Every exception is swallowed, which makes this the last step
        // that cannot fail in openHuaweiStartup and the target for brands with no vendor screen
        // here.
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", activity.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Huawei / Honor start-up manager, falling back to the phone manager, then to the app details.
     */
    public static void openHuaweiStartup(Context activity) {
        // Order: the explicit startup manager list, then a plain launch of
        // com.huawei.systemmanager, then this app's details screen. Each step runs only when the
        // step before it threw.
        try {
            startComponent(activity, "com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } catch (Exception e) {
            try {
                launchPackage(activity, "com.huawei.systemmanager");
            } catch (Exception e2) {
                openAppDetails(activity);
            }
        }
    }

    /**
     * Shows a cancelable dialog for most vendors. Its confirm button runs that vendor's own
     * guide opener (vendor settings screen, or this app's details screen). vivo gets no dialog; its settings screen
     * is opened directly instead. VENDOR_UNLISTED and unknown codes do nothing.
     */
    public static void showVendorGuide(final HBaseActivity activity, int vendorCode) {
        // Each dialog message is joined from string resources with quotedAppName. The vendor
        // opener runs only when the user taps the confirm button, and cancelling just closes the
        // dialog. Each case ends in break, so exactly one vendor's handling runs for each call.
        switch (vendorCode) {
            case VENDOR_MIUI: // 小米
                // This sequence (intent_wrapper_need, name, 17, 18, name, switch_turn_on) is
                // shared word for word by the MIUI, SAMSUNG, COLOROS, LETV, ZTE and SMARTISAN
                // cases. Only their confirm action differs.
                new CommonDialog.Builder()
                        .setCancelAble(true)
                        .setMessage(MyApplication.getInstance().getString(R.string.intent_wrapper_need) + quotedAppName + activity.getString(R.string.intent_wrapper_17) + activity.getString(R.string.intent_wrapper_18) + quotedAppName + MyApplication.getInstance().getString(R.string.intent_wrapper_switch_turn_on))
                        .setConfirmBtn(activity.getString(R.string.sure), v -> openMiuiAutoStart(activity))
                        .build()
                        .show(activity.getSupportFragmentManager());
                break;
            case VENDOR_SAMSUNG: // 三星
                // The text is the same as the MIUI case, but confirm opens this app's details
                // screen because no vendor-specific opener exists here.
                new CommonDialog.Builder()
                        .setCancelAble(true)
                        .setMessage(MyApplication.getInstance().getString(R.string.intent_wrapper_need) + quotedAppName + activity.getString(R.string.intent_wrapper_17) + activity.getString(R.string.intent_wrapper_18) + quotedAppName + MyApplication.getInstance().getString(R.string.intent_wrapper_switch_turn_on))
                        .setConfirmBtn(activity.getString(R.string.sure), v -> openAppDetails(activity))
                        .build()
                        .show(activity.getSupportFragmentManager());
                break;
            case VENDOR_MEIZU: // 魅族
                // Uses the need_allow prefix with texts 13 and 14, and the app name appears only
                // once in this message.
                new CommonDialog.Builder()
                        .setCancelAble(true)
                        .setMessage(MyApplication.getInstance().getString(R.string.intent_wrapper_need_allow) + quotedAppName + activity.getString(R.string.intent_wrapper_13) + activity.getString(R.string.intent_wrapper_14))
                        .setConfirmBtn(activity.getString(R.string.sure), v -> openMeizuPermission(activity))
                        .build()
                        .show(activity.getSupportFragmentManager());
                break;
            case VENDOR_COLOROS: // ColorOs
                new CommonDialog.Builder()
                        .setCancelAble(true)
                        .setMessage(MyApplication.getInstance().getString(R.string.intent_wrapper_need) + quotedAppName + activity.getString(R.string.intent_wrapper_17) + activity.getString(R.string.intent_wrapper_18) + quotedAppName + MyApplication.getInstance().getString(R.string.intent_wrapper_switch_turn_on))
                        .setConfirmBtn(activity.getString(R.string.sure), v -> openColorOsStartup(activity))
                        .build()
                        .show(activity.getSupportFragmentManager());
                break;
            case VENDOR_VIVO: // vivo 直接打开后台耗电管理，失败则打开 i管家
                // No dialog is shown. The power-management activity starts straight away, and if
                // that throws, the com.iqoo.secure package is launched instead.
                try {
                    startComponent(activity, "com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
                } catch (Exception e) {
                    launchPackage(activity, "com.iqoo.secure");
                }
                break;
            case VENDOR_GIONEE: // GiONEE金立
                // The message is built from texts 23, 24 and 32, and confirm opens the app details
                // screen.
                new CommonDialog.Builder()
                        .setCancelAble(true)
                        .setMessage(MyApplication.getInstance().getString(R.string.intent_wrapper_need_allow) + quotedAppName + activity.getString(R.string.intent_wrapper_23) + activity.getString(R.string.intent_wrapper_24) + quotedAppName  + activity.getString(R.string.intent_wrapper_32))
                        .setConfirmBtn(activity.getString(R.string.sure), v -> openAppDetails(activity))
                        .build()
                        .show(activity.getSupportFragmentManager());
                break;
            case VENDOR_LETV: // 乐视
                new CommonDialog.Builder()
                        .setCancelAble(true)
                        .setMessage(MyApplication.getInstance().getString(R.string.intent_wrapper_need) + quotedAppName + activity.getString(R.string.intent_wrapper_17) + activity.getString(R.string.intent_wrapper_18) + quotedAppName + MyApplication.getInstance().getString(R.string.intent_wrapper_switch_turn_on))
                        .setConfirmBtn(activity.getString(R.string.sure), v -> openAppDetails(activity))
                        .build()
                        .show(activity.getSupportFragmentManager());
                break;
            case VENDOR_COOLPAD: // 酷派
                // The message is built from texts 19, 20 and 31, and it also falls back to the app
                // details screen.
                new CommonDialog.Builder()
                        .setCancelAble(true)
                        .setMessage(MyApplication.getInstance().getString(R.string.intent_wrapper_need) + quotedAppName + activity.getString(R.string.intent_wrapper_19) + activity.getString(R.string.intent_wrapper_20) + quotedAppName + activity.getString(R.string.intent_wrapper_31))
                        .setConfirmBtn(activity.getString(R.string.sure), v -> openAppDetails(activity))
                        .build()
                        .show(activity.getSupportFragmentManager());
                break;
            case VENDOR_LENOVO: // 联想
                // Uses the need_allow prefix with texts 27 and 28, and confirm opens the app
                // details screen.
                new CommonDialog.Builder()
                        .setCancelAble(true)
                        .setMessage(MyApplication.getInstance().getString(R.string.intent_wrapper_need_allow) + quotedAppName + activity.getString(R.string.intent_wrapper_27) + activity.getString(R.string.intent_wrapper_28) + quotedAppName + MyApplication.getInstance().getString(R.string.intent_wrapper_switch_turn_on))
                        .setConfirmBtn(activity.getString(R.string.sure), v -> openAppDetails(activity))
                        .build()
                        .show(activity.getSupportFragmentManager());
                break;
            case VENDOR_ZTE: // 中兴
                new CommonDialog.Builder()
                        .setCancelAble(true)
                        .setMessage(MyApplication.getInstance().getString(R.string.intent_wrapper_need) + quotedAppName + activity.getString(R.string.intent_wrapper_17) + activity.getString(R.string.intent_wrapper_18) + quotedAppName + MyApplication.getInstance().getString(R.string.intent_wrapper_switch_turn_on))
                        .setConfirmBtn(activity.getString(R.string.sure), v -> openAppDetails(activity))
                        .build()
                        .show(activity.getSupportFragmentManager());
                break;
            case VENDOR_SMARTISAN: // 锤子
                new CommonDialog.Builder()
                        .setCancelAble(true)
                        .setMessage(MyApplication.getInstance().getString(R.string.intent_wrapper_need) + quotedAppName + activity.getString(R.string.intent_wrapper_17) + activity.getString(R.string.intent_wrapper_18) + quotedAppName + MyApplication.getInstance().getString(R.string.intent_wrapper_switch_turn_on))
                        .setConfirmBtn(activity.getString(R.string.sure), v -> openAppDetails(activity))
                        .build()
                        .show(activity.getSupportFragmentManager());
                break;
            // No guidance is available for this code, so nothing is shown or opened, the same as
            // for the default case.
            case VENDOR_UNLISTED: // 其他
                break;
            case VENDOR_HUAWEI:  // 华为
                // Uses the need_allow prefix with texts 1 and 2. Confirm runs openHuaweiStartup,
                // which ends at the app details screen if both vendor screens fail.
                new CommonDialog.Builder()
                        .setCancelAble(true)
                        .setMessage(MyApplication.getInstance().getString(R.string.intent_wrapper_need_allow) + quotedAppName+ activity.getString(R.string.intent_wrapper_1) + activity.getString(R.string.intent_wrapper_2)  + quotedAppName + MyApplication.getInstance().getString(R.string.intent_wrapper_switch_turn_on))
                        .setConfirmBtn(activity.getString(R.string.sure), v -> openHuaweiStartup(activity))
                        .build()
                        .show(activity.getSupportFragmentManager());
                break;
            // Codes not declared in this class fall here and are ignored without any error.
            default:
                break;
        }
    }
}
