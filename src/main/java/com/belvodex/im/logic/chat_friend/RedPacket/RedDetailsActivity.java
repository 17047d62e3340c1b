/*
 * Shows the details of one red packet passed in the "redpacket" Intent extra: sender avatar and
 * name, description, a summary of claimed count and amount, the user's own share, and the list of
 * recipients. onCreate binds the layout, reads the extras, then calls initView and initData in
 * that order. initData relies on both the binding and the redPacket field set just before it.
 * Missing packet or result data shows a toast and closes the screen through cancle, and the record
 * link opens RedPacketRecordActivity.
 */
package com.belvodex.im.logic.chat_friend.RedPacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.UserProfileBinding;
import views.ViewFinder;

import com.selsatec.android.widget.BaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.adapter.RedPacketUserAdapter;
import com.belvodex.im.bean.account.redpacket.RedPacket;
import com.belvodex.im.bean.account.redpacket.RedPacketResult;
import com.belvodex.im.bean.account.redpacket.RedPacketUser;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.configure.AvatarLoader;
import com.jalletia.devring.other.toast.RingToast;
import com.jalletia.devring.util.StatusBarUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RedDetailsActivity extends BaseActivity {
    /**
     * Replaced in onCreate by the "usedFor" extra; the value "0" selects different text for a
     * completed packet.
     */
    private String usedFor = "";

    RedPacket redPacket;

    /**
     * Shared exit path for missing data: shows a fixed message, then finishes the screen.
     */
    private void cancle() {
        RingToast.show(getString(R.string.RedDetailsActivity11));
        finish();
    }

    private void initData() {
        RedPacketResult redPacketResult = redPacket.getRedPacketResult();
        if (redPacketResult == null) {
            cancle();
            return;
        }

        AvatarLoader.loadUserAvatar(binding.avatarImage, redPacketResult.getFromId());
        binding.levelText.setText(redPacketResult.getFromNickname() + getString(R.string.RedDetailsActivity1));
        binding.signText.setText(AppConfigManager.getInstance().getRedPacketHint());
        binding.signText.setText(redPacketResult.getDescription());


        TextView moneyTv = findViewById(R.id.bb_get_money_tv);
        TextView reameTextView = binding.nameText;
        List<RedPacketUser> userList = redPacket.getRedPacketUsers();
        TextView textView = binding.followText;
        // Built as prefix + claimed/total count + middle text + received/total amount + suffix.
        // For example, 3 of 5 recipients and 6 of 10 yields the resource strings around "3/5" and
        // "6/10". The state branches below may append one more string.
        String msg = getString(R.string.RedDetailsActivity2) + userList.size() + "/" + redPacketResult.getCounts() + getString(R.string.RedDetailsActivity3) + redPacketResult.getReceiveMoney() + "/" + redPacketResult.getMoney() + getString(R.string.RedDetailsActivity12);

        // Exactly one branch runs, tested in order: expired, complete, otherwise still open. Each
        // branch hides the name label, sets the money text to 20 and picks a state message.
        if (redPacketResult.isExpiration()) {
            reameTextView.setVisibility(View.GONE);
            moneyTv.setTextSize(20);
            msg = msg + getString(R.string.RedDetailsActivity4);
            moneyTv.setText(getString(R.string.RedDetailsActivity5));
        } else if (redPacketResult.isComplete()) {
            reameTextView.setVisibility(View.GONE);
            moneyTv.setTextSize(20);
            if (usedFor.equals("0")) {
                msg += "";

                moneyTv.setText(getString(R.string.RedDetailsActivity6));
            } else {
                msg += getString(R.string.RedDetailsActivity7);
                moneyTv.setText(getString(R.string.RedDetailsActivity8));
            }
        } else {
            reameTextView.setVisibility(View.GONE);
            moneyTv.setTextSize(20);
            msg += getString(R.string.RedDetailsActivity9);
            moneyTv.setText(getString(R.string.RedDetailsActivity10));
        }

        // Any own share other than the string "0" overrides the state text: the name label
        // reappears and the amount is shown at size 30. The test compares strings, not numbers.
        if (!"0".equals(redPacketResult.getMyReceiveMoney())) {
            reameTextView.setVisibility(View.VISIBLE);
            reameTextView.setText(getString(R.string.RedDetailsActivity12));
            moneyTv.setTextSize(30);
            moneyTv.setText(redPacketResult.getMyReceiveMoney());
        }

        textView.setText(msg);

        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RedPacketUserAdapter adapter = new RedPacketUserAdapter(this);
        // The adapter's empty view keeps its container but hides its tvEmptyView text and takes
        // the page background colour.
        View empty = adapter.getEmptyView();
        empty.findViewById(R.id.tvEmptyView).setVisibility(View.GONE);
        empty.setBackgroundColor(getResources().getColor(R.color.app_page_background));
        adapter.setData(userList);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        // One view closes the screen and the other opens the full red packet record list.
        binding.countText.setOnClickListener(v -> goBack(v));
        binding.subtitleText.setOnClickListener(v -> openRecord(v));
    }

    void goBack(View view) {
        this.finish();
    }

    void openRecord(View view) {
        Intent intent = new Intent(this, RedPacketRecordActivity.class);
        this.startActivity(intent);
    }

    UserProfileBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before inflating anything when the base class left mActivity null.
        if (mActivity == null) {
            return;
        }

        // 加载布局并绑定必需的控件，缺少控件时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_redpacket_details, null, false);
        // missingId is set before each lookup so the exception names the exact absent view.
        // bb_get_money_tv is only checked here; initData finds it again by ID.
        int missingId = R.id.bb_get_money_bit_tv;
        TextView moneyUnitText = (TextView) ViewFinder.findChildViewById(R.id.bb_get_money_bit_tv, view);
        if (moneyUnitText != null) {
            missingId = R.id.bb_get_money_tv;
            if (ViewFinder.findChildViewById(R.id.bb_get_money_tv, view) != null) {
                missingId = R.id.bb_get_redlist_tv;
                TextView redListText = (TextView) ViewFinder.findChildViewById(R.id.bb_get_redlist_tv, view);
                if (redListText != null) {
                    missingId = R.id.bb_recyclerView;
                    RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.bb_recyclerView, view);
                    if (recyclerView != null) {
                        missingId = R.id.bb_red_back_tv;
                        TextView backText = (TextView) ViewFinder.findChildViewById(R.id.bb_red_back_tv, view);
                        if (backText != null) {
                            missingId = R.id.bb_red_head_iv;
                            CircleImageView headImage = (CircleImageView) ViewFinder.findChildViewById(R.id.bb_red_head_iv, view);
                            if (headImage != null) {
                                missingId = R.id.bb_red_nickname_tv;
                                TextView nicknameText = (TextView) ViewFinder.findChildViewById(R.id.bb_red_nickname_tv, view);
                                if (nicknameText != null) {
                                    missingId = R.id.bb_red_resultmsg_tv;
                                    TextView resultMsgText = (TextView) ViewFinder.findChildViewById(R.id.bb_red_resultmsg_tv, view);
                                    if (resultMsgText != null) {
                                        missingId = R.id.bb_red_words_tv;
                                        TextView wordsText = (TextView) ViewFinder.findChildViewById(R.id.bb_red_words_tv, view);
                                        if (wordsText != null) {
                                            LinearLayout root = (LinearLayout) view;
                                            binding = new UserProfileBinding(root, moneyUnitText, redListText, recyclerView,
                                                    backText, headImage, nicknameText, resultMsgText, wordsText);
                                            setContentView(root);


                                            // Extras are read after setContentView, and a missing
                                            // packet ends the screen through cancle before any
                                            // view is filled.
                                            redPacket = (RedPacket) getIntent().getSerializableExtra("redpacket");
                                            usedFor = getIntent().getStringExtra("usedFor");
                                            if (redPacket == null) {
                                                cancle();
                                                return;
                                            }
                                            StatusBarUtil.setTransparentForImageView(this, null);

                                            initView();
                                            initData();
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
        // Reached only when a required view was missing.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
