/*
 * Builds the group red-packet panel. onCreateView inflates the layout and wraps its tab strip and
 * pager in a binding made by hand. onViewCreated then fills the pager with three sending pages and
 * links the tabs to them. The chat id, group and result callback given to the constructor go
 * unchanged to every page, so a page reports a sent packet straight to whoever built this
 * fragment. tabTitles is filled in the same order as the pages, so index i of both lists describes
 * the same kind.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.databinding.TabViewPagerBinding;

import com.belvodex.im.R;
import com.belvodex.im.callback.RedPackResultCallBack;
import com.belvodex.im.custom.view.bottomview.adapter.ChatBottomPagerAdapter;
import com.belvodex.im.logic.chat_friend.RedPacket.SendMcRedpacketFragmentM;
import com.belvodex.im.room.entity.Group;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

/**
 * Red-packet tab of the chat bottom sheet in a group chat: one page per red-packet kind, each a
 * SendMcRedpacketFragmentM that hands the sent packet to the callback.
 */
public class ChatBottomRedPackFragment extends Fragment {

    public final String chatId;
    public final Group group;
    public final RedPackResultCallBack redPackResultCallBack;
    public final ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Null until onCreateView runs, so code reached from outside, such as
     * RedPackTabSelectedListener, has to check it before using the views.
     */
    public TabViewPagerBinding binding;

    public ChatBottomRedPackFragment(String chatId, Group group, RedPackResultCallBack redPackResultCallBack) {
        this.chatId = chatId;
        this.group = group;
        this.redPackResultCallBack = redPackResultCallBack;
    }

    /** For the fragment manager's restore, inside a restored sheet that closes. */
    public ChatBottomRedPackFragment() {
        this(null, null, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_bottom_red_pack, container, false);
        // The cast needs the layout's root to be a LinearLayout. The two children are looked up by
        // id, so either field of the binding is null if the layout lacks that id.
        binding = new TabViewPagerBinding((LinearLayout) view, (TabLayout) view.findViewById(R.id.red_pack_tab_layout),
                (ViewPager2) view.findViewById(R.id.red_pack_view_pager));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The kinds "4", "2" and "3" pair with the three titles by position, as in
        // SendMcRedPacketActivity.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(SendMcRedpacketFragmentM.newInstance("4", chatId, group, redPackResultCallBack));
        fragments.add(SendMcRedpacketFragmentM.newInstance("2", chatId, group, redPackResultCallBack));
        fragments.add(SendMcRedpacketFragmentM.newInstance("3", chatId, group, redPackResultCallBack));
        // The same fragment instance can create its view again, for example when it returns from
        // the back stack; clearing first keeps the list at three titles instead of appending
        // another three.
        tabTitles.clear();
        tabTitles.add(getString(R.string.RedPacketResult4));
        tabTitles.add(getString(R.string.RedPacketResult2));
        tabTitles.add(getString(R.string.RedPacketResult3));
        // The adapter is given this fragment as its host, so the pages belong to this fragment's
        // child fragments rather than the activity's.
        binding.viewPager.setAdapter(new ChatBottomPagerAdapter(this, fragments));
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, new RedPackTabStrategy(this)).attach();
        // Clicks on the root layout go to HideKeyboardClickListener, which receives both this
        // fragment and that layout.
        binding.contentLayout.setOnClickListener(new HideKeyboardClickListener(this, binding.contentLayout));
    }
}
