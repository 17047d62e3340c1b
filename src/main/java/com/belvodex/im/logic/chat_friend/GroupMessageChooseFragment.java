/*
 * Group counterpart of the friend chooser. It lists all groups with a name search and a select-all
 * toggle, and tracks checked groups as a set of group id strings held by the adapter. The toggle
 * click, the adapter's OnBack callback and the search watcher all update mSelect, mItemSelect and
 * the label, then report the count through onChooseGroup. getResult maps the id set back to the
 * Group objects in the currently shown list. setListener must run before any interaction because
 * the listener is called without a null check.
 */
package com.belvodex.im.logic.chat_friend;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.FriendsMessageChooseBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.MesssageGroupAdapter;
import com.belvodex.im.adapter.friend.GroupMessageAdapter;
import com.belvodex.im.base.BaseFragment;
import com.belvodex.im.room.entity.Group;

import java.util.ArrayList;
import java.util.Set;

public class GroupMessageChooseFragment extends BaseFragment {
    /**
     * Receives the checked-group count through onChooseGroup; the friend callback of the same
     * interface is not used here.
     */
    MesssageGroupAdapter.onChooseMessage listener;
    FriendsMessageChooseBinding binding;

    /**
     * True when the toggle shows the cancel-all label; it is rebuilt from the adapter after every
     * change.
     */
    private boolean mSelect = false;
    /**
     * Last checked count from the adapter, compared with the shown list size on each toggle click.
     */
    private int mItemSelect = 0;

    private GroupMessageAdapter mMessageAdpter;
    /**
     * Groups currently shown, either every group or the search matches; despite its name it holds
     * Group objects.
     */
    private ArrayList<Group> friends;
    private ArrayList<Group> groupSlect;
    /**
     * The adapter's selectedIds set of group ids, received through OnBack; it is null until the
     * first callback.
     */
    public Set<String> mSparseBooleanArray;

    /**
     * Keeps shown groups whose id is in the set, so checked groups hidden by the current search
     * are not returned. Before any callback it returns an empty list.
     */
    public ArrayList<Group> getResult(){
        ArrayList<Group> list = new ArrayList<>();
        if(mSparseBooleanArray==null){
            return list;
        }
        for (int i = 0; i <friends.size(); i++) {
            if(mSparseBooleanArray.contains(friends.get(i).getGId())){
                list.add(friends.get(i));
            }
        }
        return list;
    }
    public boolean getSelectAll(){
        return mSelect;
    }

    public GroupMessageChooseFragment() {
    }

    public static GroupMessageChooseFragment newInstance() {
        GroupMessageChooseFragment fragment = new GroupMessageChooseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public int getInflateView() {
        return R.layout.fragment_friends_message_choose;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar bar = ImmersionBar.with(this);
        bar.transparentStatusBar();
        bar.statusBarDarkFont(false);
        bar.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FriendsMessageChooseBinding.inflate(inflater, container);
        return binding.root;
    }

    @Override
    public void initCreate() {
        binding.allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only when already in cancel mode with every shown group checked. For
                // example, 4 of 4 checked clears all, while 2 of 4 checked selects all 4.
                if (mSelect) {
                    if (mItemSelect == friends.size()) {
                        mSelect = false;
                        binding.allTab.setText(R.string.all_election);
                    } else {
                        mSelect = true;
                        binding.allTab.setText(R.string.cancel_all_elections);
                    }
                } else {
                    mSelect = true;
                    binding.allTab.setText(R.string.cancel_all_elections);
                }
                GroupMessageAdapter adpter = mMessageAdpter;

                boolean select = mSelect;
                Set<String> mMap;
                // mMap is the adapter's own set, so adding ids or clearing selectedIds changes
                // what is later passed to OnBack.
                mMap = adpter.selectedIds;
                // Selecting adds only the shown groups' ids, but clearing empties the whole set,
                // which also drops groups hidden by the search.
                if (select) {
                    for (int i = 0; i < adpter.groups.size(); i++) {
                        mMap.add(adpter.groups.get(i).getGId());
                    }
                    adpter.selectedCount = adpter.groups.size();
                } else {
                    adpter.selectedIds.clear();
                    adpter.selectedCount = 0;
                }
                adpter.notifyDataSetChanged();

                // Routes through the fragment's own OnBack, so the stored set, the count, the
                // label and the outer listener update as they do for a row tap.
                adpter.listener.sparse(mMap, adpter.selectedCount);
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mMessageAdpter = new GroupMessageAdapter(getContext());
        binding.recyclerView.setAdapter(mMessageAdpter);
        mMessageAdpter.listener = new GroupMessageAdapter.OnBack() {
            @Override
            public void sparse(Set<String> sparseBooleanArray, int item) {
                mSparseBooleanArray = sparseBooleanArray;
                mItemSelect = item;
                // Zero forces plain mode. A count equal to the shown size switches to cancel mode,
                // and a partial count such as 1 of 3 keeps the all_election label.
                if (item == 0) {
                    mSelect = false;
                    listener.onChooseGroup(0);
                    binding.allTab.setText(R.string.all_election);
                } else {
                    listener.onChooseGroup(item);
                    if (item == friends.size()) {
                        mSelect = true;
                        binding.allTab.setText(R.string.cancel_all_elections);
                    } else {
                        mSelect = false;
                        binding.allTab.setText(R.string.all_election);
                    }

                }
            }
        };
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = binding.searchInput.getText().toString();
                // An empty query reloads every group. The adapter recounts the checked ids among
                // them, and a true result switches the toggle to cancel mode.
                if (TextUtils.isEmpty(content)) {
                    friends =
                            MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups();
                    boolean selectedAll = mMessageAdpter.setGroupsAndCountSelected(friends);
                    if (selectedAll) {
                        mSelect = true;
                        binding.allTab.setText(R.string.cancel_all_elections);
                    }else{
                        mSelect = false;
                        binding.allTab.setText(R.string.all_election);
                    }
                    mItemSelect = mMessageAdpter.selectedCount;
                    listener.onChooseGroup(mItemSelect);
                    return;
                }
                ArrayList<Group> allFriends =
                        MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups();
                ArrayList<Group> friendsShow = new ArrayList<>();
                for (int i = 0; i < allFriends.size(); i++) {
                    // Case-sensitive substring match on the group name only.
                    if (allFriends.get(i).getGroupName().contains(content)) {
                        friendsShow.add(allFriends.get(i));
                    }
                }
                friends = friendsShow;
                boolean selectedAll = mMessageAdpter.setGroupsAndCountSelected(friends);
                if (selectedAll) {
                    mSelect = true;
                    binding.allTab.setText(R.string.cancel_all_elections);
                }else{
                    mSelect = false;
                    binding.allTab.setText(R.string.all_election);
                }
                mItemSelect = mMessageAdpter.selectedCount;
                listener.onChooseGroup(mItemSelect);
            }
        });
        // Initial fill of the adapter; no count is reported to the listener and the toggle stays
        // in plain mode.
        friends = MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups();
        mMessageAdpter.setGroupsAndCountSelected(friends);


    }

    public void setListener(MesssageGroupAdapter.onChooseMessage listener) {
        this.listener = listener;
    }

}
