/*
 * Shows a QR code card for the signed-in user or, when the launching intent carries a serialized
 * group, for that group. The card can be saved, shared into a chat, or used to open the scanner.
 * onCreate picks the mode and builds the view binding; initView then caches views and wires the
 * buttons; initData fills in the avatar, name, badges and QR image. groupEntity is the shared
 * switch: every method that checks it treats non-null as group mode. The user QR image is
 * requested only after UserInforManager.ensurePublicId calls back, so it can appear after the rest
 * of the card. initView must run before initData, because initData writes through the view fields
 * that initView assigns.
 */
package com.belvodex.im.logic.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.media.NetworkChecks;
import android.support.v4.media.DebugLog;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.ActivityQrcodeBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.dialog.MyQrCodeDialog;
import com.belvodex.im.R;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.configure.PathConfig;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.InstantMessageActivity;
import com.belvodex.im.logic.alarm.ScanningActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.permission.PermissionManager;
import com.belvodex.im.room.entity.Group;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.image.support.LoadOption;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.jalletia.devring.util.FileUtil;
import com.jalletia.devring.util.ImageUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class QRCodeActivity extends HBaseActivity {

    ActivityQrcodeBinding binding;

    /**
     * Stays null for the personal card; onCreate sets it only when the intent's "bundle" extra
     * holds a non-null "groupEntity".
     */
    Group groupEntity;

    Bitmap mBmOriginalForView;
    ImageView qrImg;

    TextView nameText;

    /**
     * Request code passed when starting ScanningActivity.
     */
    private static final int REQUEST_SCAN = 1111;
    TextView qrDesc;
    ImageView mImgCert;
    ImageView mImgMale;

    MyQrCodeDialog myQrCodeDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    /**
     * Fills the card from the current user's info. Its uid appears in both QR URL shapes:
     * qrCodeUrl + "/" + gid + "/group/" + uid for a group, and the publicId form built later for a
     * user.
     */
    @Override
    public void initData()
    {
        LUserInfo cnf = CurrentUser.getUserInfo();
        // 根据id生成二维码图片
        String id = cnf.getUser_uid();

        if (groupEntity != null)
        {
            // 使用群二维码接口
            String url = ApiUrls.qrCodeUrl + "/" + groupEntity.getGId() + "/group/" + id;
            RingLog.i("群二维码图片====" + url);
            // The group QR load turns off memory and disk caching and sets fixed loading and error
            // placeholders; the user QR is loaded with default options and a timestamp query
            // instead.
            LoadOption option = new LoadOption();
            option.setErrorResId(R.drawable.common_default_img_no_border_fail_120dp_3x);
            option.setLoadingResId(R.mipmap.avatar_img);
            option.setIsUseMemoryCache(false);
            option.setIsUseDiskCache(false);
            option.setIsShowTransition(false);
            DevRing.imageManager()
                    .loadNet(
                            url,
                            qrImg,
                            option
                    );

            // 群头像
            String groupAvatar = groupEntity.getGId();
            // The group id is also the key used to load the group avatar.
            AvatarLoader.loadGroupAvatar(binding.avatarImage,groupAvatar);
            nameText.setText(groupEntity.getGroupName());

            // 群模式下隐藏性别/认证标记
            mImgMale.setVisibility(View.GONE);
            mImgCert.setVisibility(View.GONE);

        }
        else
        {
            // When NetworkChecks.isNetworkAvailable() is false, personal mode stops here, so no badges, avatar, name or QR
            // image are set.
            if (!NetworkChecks.isNetworkAvailable())
            {
                return;
            }

            // 性别 / 认证
            int imgId = cnf.isMan()
                    ? R.drawable.sns_friend_list_form_item_male_img
                    : R.drawable.sns_friend_list_form_item_female_img;
            mImgMale.setImageResource(imgId);
            mImgMale.setVisibility(View.VISIBLE);

            // Only the exact value 1 shows the certification badge; any other value hides it.
            if (cnf.getIsCert() == 1) {
                mImgCert.setVisibility(View.VISIBLE);
            } else {
                mImgCert.setVisibility(View.GONE);
            }

            // 把头像的版本号从存在本地的dto中读出
            long avatarVersion = UserInforManager.getInstance().getUserInfo().getAvatarVersion();

            // 完成后加载用户二维码
            UserInforManager.getInstance().ensurePublicId(() -> onInitDataCallback(id, avatarVersion));
            AvatarLoader.loadOwnAvatar(binding.avatarImage);
            nameText.setText(cnf.getRemark());
        }
    }

    /**
     * Caches the binding's views into the fields used by initData and the click handlers, so
     * binding must already be built by onCreate.
     */
    @Override
    public void initView()
    {
        super.initView();

        // 绑定视图
        nameText = binding.nameTextView;         // R.id.qrcode_page_nickname
        qrImg = binding.qrImage;                 // R.id.qrcode_page_code_img
        qrDesc = binding.scanText;               // R.id.qrcode_page_scan
        mImgCert = binding.certImage;            // R.id.qrcode_page_img_cert
        mImgMale = binding.genderImage;          // R.id.qrcode_page_gender

        if (groupEntity != null)
        {
            // In group mode the scan prompt gets a group-specific string; personal mode keeps the
            // layout's text.
            qrDesc.setText(getString(R.string.QRCodeActivity1));
        }

        // 保存
        binding.saveButton.setOnClickListener(view ->
        {
            // Saving snapshots the whole card layout, not just the QR image, into a fixed file
            // name chosen by mode.
            File file;
            if (groupEntity != null)
            {
                file = FileUtil.getFile(getApplicationContext(), PathConfig.imageDir + "user_qr_group_code.jpg");
            }
            else
            {
                file = FileUtil.getFile(getApplicationContext(), PathConfig.imageDir + "user_qr_code.jpg");
            }

            // 直接对 cardLayout 截屏
            if (ImageUtil.saveViewGroupToFile(getApplicationContext(), binding.cardLayout, file))
            {
                RingToast.show(getString(R.string.qrcode_save_success));
            }
            else
            {
                RingToast.show(getString(R.string.qrcode_save_failed));
            }
        });

        // 分享
        binding.shareButton.setOnClickListener(view ->
        {
            File file;
            if (groupEntity != null)
            {
                // 群模式下优先走“群二维码分享图片”
                file = FileUtil.getFile(getApplicationContext(), PathConfig.imageDir + "user_qr_group_code_share.jpg");
            }
            else
            {
                // 个人模式走“用户二维码分享图片”
                file = FileUtil.getFile(getApplicationContext(), PathConfig.imageDir + "user_qr_code_share.jpg");
            }

            // Sharing tries two ways to produce an image file, then falls back to sending the QR
            // link.
            boolean saved = false;

            // 1）优先直接从二维码 ImageView 里取 Bitmap 存原图
            if (binding.qrImage.getDrawable() != null)
            {
                try
                {
                    // If the drawable is not a BitmapDrawable, the cast throws ClassCastException;
                    // the catch below logs it and the card snapshot is tried next.
                    Bitmap bitmap = ((BitmapDrawable) binding.qrImage.getDrawable()).getBitmap();

                    if (bitmap != null)
                    {
                        saved = ImageUtil.saveBitmapToFile(
                                getApplicationContext(),
                                bitmap,
                                file
                        );
                    }
                }
                catch (Exception e)
                {
                    RingLog.e(TAG, "从 ImageView 获取 Bitmap 失败: " + e.getMessage());
                    // 不影响后续兜底
                }

            }

            // 2）兜底：如果直接取 Bitmap 失败，再退回“整张卡片截屏保存”方式
            if (!saved)
            {
                // Reached when the ImageView held no drawable, the cast threw, or saving the
                // bitmap returned false.
                saved = ImageUtil.saveViewGroupToFile(
                        getApplicationContext(),
                        binding.cardLayout, // 主卡片布局
                        file
                );
            }

            // Type 4 is passed to InstantMessageActivity with either the image path or, in the
            // else branch, the link. The image path is used only if saving succeeded and the file
            // exists on disk.
            if (saved && file != null && file.exists())
            {
                // 有图片：转发图片
                InstantMessageActivity.start(
                        QRCodeActivity.this,
                        4,
                        file.getAbsolutePath()
                );
            }
            else
            {
                // 图片生成失败：降级为“转发链接”
                String url = getUrl();
                // The forwarded link comes from getUrl, which, unlike the URL loaded into the
                // image view, carries no timestamp query.
                if (!TextUtils.isEmpty(url))
                {
                    InstantMessageActivity.start(QRCodeActivity.this, 4, url);
                }
                else
                {
                    RingToast.show(getString(R.string.qrcode_save_failed_share));
                }
            }
        });


        // 文本点击打开扫一扫
        qrDesc.setOnClickListener(view -> getRuntimePermission());
    }

    private void getRuntimePermission()
    {
        // Without an activity there is nothing to request the camera permission for, so the tap is
        // ignored.
        if (null == mActivity) return;
        PermissionManager.requestCamera(mActivity, new Observer()
        {
            @Override
            public void update(Observable o, Object arg)
            {
                // The observer opens the scanner on any notification and does not look at arg.
                jumpScanPage();
            }
        });
    }

    // 根据uid生成二维码url
    private String getUrl()
    {
        // Rebuilds the QR URL without the avatar version. In personal mode an empty publicId falls
        // back to the uid, e.g. publicId "" and uid "u9" give qrCodeUrl + "/u9/user/u9".
        LUserInfo cnf = CurrentUser.getUserInfo();
        // 根据id生成二维码图片
        String id = cnf.getUser_uid();
        String url;

        if (groupEntity != null)
        {
            url = ApiUrls.qrCodeUrl + "/" + groupEntity.getGId() + "/group/" + id;
        }
        else
        {

            String publicId = cnf.getPublicId();

            String imgid = TextUtils.isEmpty(publicId) ? id : publicId;

            StringBuilder builder = new StringBuilder();
            url = builder.append(ApiUrls.qrCodeUrl)
                    .append("/")
                    .append(imgid)
                    .append("/user/")
                    .append(id)
                    .toString();
        }
        return url;
    }

    // 跳转到扫一扫
    private void jumpScanPage() {
        // Launches the scanner for a result under REQUEST_SCAN; onActivityResult only hands
        // results to the base class.
        startActivityForResult(new Intent(mActivity, ScanningActivity.class), REQUEST_SCAN);
    }

    /**
     * Reads publicId again from the current user after ensurePublicId has finished. A null user
     * info or an empty publicId falls back to the uid captured in initData.
     */
    private void onInitDataCallback(String uid, long avatarVersion)
    {
        LUserInfo cnf = CurrentUser.getUserInfo();
        // 优先用本地存的 publicId
        String publicId = cnf != null ? cnf.getPublicId() : null;
        // 回落用 uid
        loadUserQrImage(TextUtils.isEmpty(publicId) ? uid : publicId, uid, avatarVersion);
    }

    private void loadUserQrImage(String publicId, String uid,long version) {

        // Example: publicId "p1", uid "u9" and version 3 give qrCodeUrl +
        // "/p1/user/u9?timestamp=3".
        StringBuilder builder = new StringBuilder();
        builder.append(ApiUrls.qrCodeUrl)
                .append("/")
                .append(publicId)
                .append("/user/")
                .append(uid)
                .append("?timestamp=").append(version);
       String url = builder.toString();

        DebugLog.log("用户二维码图片====", url);

        // 先清空旧图片
        qrImg.setImageDrawable(null);


        // 用 DevRing 加载用户二维码
        DevRing.imageManager().loadNet(url, qrImg);
    }

    // 把视图绘制成白底 bitmap
    private Bitmap loadBitmapFromView(View v)
    {
        // Lays the view out at the origin at its current size and draws it onto a white ARGB_8888
        // bitmap. A view that has not been measured has width or height 0, and Bitmap.createBitmap
        // rejects that with IllegalArgumentException.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        c.drawColor(Color.WHITE); // 背景填充为白色
        // 如果不设置canvas画布为白色，则生成透明

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    /**
     * The title bar's left custom view acts as the back button and closes the page.
     */
    @Override
    public void setListener() {
        super.setListener();
        // 拿到左侧的视图
        binding.titleBar.getLeftCustomView().setOnClickListener(view -> finish());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets groupEntity and binding, which initView and initData depend on. If mActivity is null,
     * it returns before either is set.
     */
    @Override
    public void onCreate() {

        super.onCreate();

        if (null == mActivity) {
            return;
        }

        Intent data = getIntent();
        // Group data arrives nested: the intent extra "bundle" holds a Bundle whose "groupEntity"
        // entry is a serialized Group.
        Bundle bundle = data.getBundleExtra("bundle");
        if (bundle != null)
        {
            Object object = bundle.getSerializable("groupEntity");
            RingLog.i("object=====" + object);
            if (object != null)
            {
                groupEntity = (Group) object;
            }
        }

        // 手动关联布局中的视图，缺少任一视图时抛出异常
        View rootView = getLayoutInflater().inflate(R.layout.activity_qrcode, null, false);
        LinearLayout rootLayout = (LinearLayout) rootView;
        // missingId is advanced just before each lookup, so when a lookup returns null it still
        // names that view. The checks run in a fixed order, avatar first and title bar last.
        int missingId = R.id.qrcode_page_avatar;
        CircleImageView avatarImage = (CircleImageView) ViewFinder.findChildViewById(R.id.qrcode_page_avatar, rootView);
        if (avatarImage != null) {
            missingId = R.id.qrcode_page_card;
            LinearLayout cardLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.qrcode_page_card, rootView);
            if (cardLayout != null) {
                missingId = R.id.qrcode_page_code_img;
                ImageView qrImage = (ImageView) ViewFinder.findChildViewById(R.id.qrcode_page_code_img, rootView);
                if (qrImage != null) {
                    missingId = R.id.qrcode_page_gender;
                    ImageView genderImage = (ImageView) ViewFinder.findChildViewById(R.id.qrcode_page_gender, rootView);
                    if (genderImage != null) {
                        missingId = R.id.qrcode_page_img_cert;
                        ImageView certImage = (ImageView) ViewFinder.findChildViewById(R.id.qrcode_page_img_cert, rootView);
                        if (certImage != null) {
                            missingId = R.id.qrcode_page_nickname;
                            TextView nameTextView = (TextView) ViewFinder.findChildViewById(R.id.qrcode_page_nickname, rootView);
                            if (nameTextView != null) {
                                missingId = R.id.qrcode_page_save;
                                TextView saveButton = (TextView) ViewFinder.findChildViewById(R.id.qrcode_page_save, rootView);
                                if (saveButton != null) {
                                    missingId = R.id.qrcode_page_scan;
                                    TextView scanText = (TextView) ViewFinder.findChildViewById(R.id.qrcode_page_scan, rootView);
                                    if (scanText != null) {
                                        missingId = R.id.qrcode_page_share;
                                        TextView shareButton = (TextView) ViewFinder.findChildViewById(R.id.qrcode_page_share, rootView);
                                        if (shareButton != null) {
                                            missingId = R.id.qrcode_page_title_bar;
                                            CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.qrcode_page_title_bar,
                                                    rootView);
                                            if (titleBar != null) {
                                                binding = new ActivityQrcodeBinding(rootLayout, avatarImage, cardLayout, qrImage,
                                                        genderImage, certImage, nameTextView, saveButton, scanText,
                                                        shareButton, titleBar);
                                                // The inflated root becomes the content view only
                                                // when every view was found; otherwise control falls
                                                // through to the exception below.
                                                setContentView(rootLayout);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names the first missing view by its full resource name, e.g. a layout without the gender
        // image fails with that id's name in the message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
