/*
 * Shows the user's friend roster as a checkable list with a search box and a select-all toggle,
 * and reports how many friends are checked. initCreate wires three paths that share mSelect,
 * mItemSelect and the friends list: the toggle click, the adapter's OnBack callback and the search
 * watcher. Each path ends by updating the toggle label and passing the current count to the outer
 * listener. getResult later turns the adapter's uid-keyed selection map back into Friend objects.
 * setListener must be called before the user interacts with the list, because every path calls the
 * listener without a null check.
 */
package com.belvodex.im.logic.chat_friend;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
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
import com.belvodex.im.adapter.friend.MessageAdpter;
import com.belvodex.im.base.BaseFragment;
import com.belvodex.im.room.entity.Friend;

import java.util.ArrayList;

public class FriendsMessageChooseFragment extends BaseFragment {

    /**
     * Receives the checked-friend count through onChooseFriend after every toggle click, row
     * callback and search change.
     */
    MesssageGroupAdapter.onChooseMessage listener;
    FriendsMessageChooseBinding binding;

    /**
     * True when the toggle shows the cancel-all label; it is recomputed on every selection change,
     * so it follows the adapter rather than leading it.
     */
    private boolean mSelect = false;
    /**
     * Last checked count reported by the adapter; the toggle compares it with friends.size() to
     * decide whether a click selects or clears.
     */
    private int mItemSelect = 0;

    private MessageAdpter mMessageAdpter;
    private ArrayList<Friend> friends;
    private ArrayList<Friend> friendsSlect;
    /**
     * Same map object the adapter passes to OnBack. Keys are friend uids parsed as int and values
     * say whether that friend is checked. It stays null until the first callback.
     */
    public SparseBooleanArray mSparseBooleanArray;

    /**
     * Walks only the currently shown list, which after a search holds just the matches, so a
     * checked friend hidden by the filter is not returned. Before any callback it returns an empty
     * list, and each uid must parse as an int or parseInt throws.
     */
    public ArrayList<Friend> getResult(){
        ArrayList<Friend> list = new ArrayList<>();
        if(mSparseBooleanArray==null){
            return list;
        }
        for (int i = 0; i <friends.size(); i++) {
            if(mSparseBooleanArray.get(Integer.parseInt(friends.get(i).getUserUid()))){
                list.add(friends.get(i));
            }
        }
        return list;
    }
    public boolean getSelectAll(){
        return mSelect;
    }
    public FriendsMessageChooseFragment() {}

    public static FriendsMessageChooseFragment newInstance() {
        FriendsMessageChooseFragment fragment = new FriendsMessageChooseFragment();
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
                // A click clears everything only when the toggle is already in cancel mode and
                // every shown friend is checked. For example, 5 of 5 checked clears all, while 3
                // of 5 checked selects all 5; in plain mode the click always selects all.
                if(mSelect){
                    if(mItemSelect== friends.size()){
                        mSelect = false;
                        binding.allTab.setText(R.string.all_election);
                    }else{
                        mSelect = true;
                        binding.allTab.setText(R.string.cancel_all_elections);
                    }
                }else{
                    mSelect = true;
                    binding.allTab.setText(R.string.cancel_all_elections);
                }
                MessageAdpter adpter = mMessageAdpter;

                boolean select = mSelect;
                int j = 0;
                SparseBooleanArray mMap = null;
                // mMap is read from the adapter before the bound check, so it is assigned even
                // when the shown list is empty. Only shown friends get an entry, and entries for
                // friends hidden by a search keep their old value.
                while (true) {
                    mMap = adpter.selectedMap;
                    if (!(j < adpter.friends.size())) break;
                    mMap.put(Integer.parseInt(adpter.friends.get(j).getUserUid()), select);
                    j++;
                }
                if (select) {
                    adpter.selectedCount = adpter.friends.size();
                } else {
                    adpter.selectedCount = 0;
                }
                adpter.notifyDataSetChanged();

                // Routes through the fragment's own OnBack, so the stored map, the count, the
                // label and the outer listener are all updated by the same code a single row tap
                // uses.
                adpter.listener.sparse(mMap, adpter.selectedCount);
            }
        });
          binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mMessageAdpter = new MessageAdpter(getContext());
        binding.recyclerView.setAdapter(mMessageAdpter);
        mMessageAdpter.listener = new MessageAdpter.OnBack() {
            @Override
            public void sparse(SparseBooleanArray sparseBooleanArray,int item) {
                mSparseBooleanArray = sparseBooleanArray;
                mItemSelect = item;
                // A count of zero forces plain mode. A count equal to the shown list size switches
                // to cancel mode, and any other count, such as 2 of 4, leaves plain mode with the
                // all_election label.
                if(item==0){
                    mSelect = false;
                    listener.onChooseFriend(0);
                    binding.allTab.setText(R.string.all_election);
                }else{
                    listener.onChooseFriend(item);
                    if(item== friends.size()){
                        mSelect = true;
                        binding.allTab.setText(R.string.cancel_all_elections);
                    }else{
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
                // Clearing the search restores the full roster. The adapter recounts the checked
                // friends among the new list, and a true result switches the toggle to cancel
                // mode.
                if (TextUtils.isEmpty(content)) {
                    friends =
                            MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList();
                    boolean selectedAll = mMessageAdpter.setFriendsAndCountSelected(friends);
                    if (selectedAll) {
                        mSelect = true;
                        binding.allTab.setText(R.string.cancel_all_elections);
                    }else{
                        mSelect = false;
                        binding.allTab.setText(R.string.all_election);
                    }
                    mItemSelect = mMessageAdpter.selectedCount;
                    listener.onChooseFriend(mItemSelect);
                    return;
                }
                ArrayList<Friend> allFriends =
                        MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList();
                ArrayList<Friend> friendsShow = new ArrayList<>();
                for (int i = 0; i < allFriends.size(); i++) {
                    // Case-sensitive substring match on nickname, then on remark. The else branch
                    // keeps a friend that matches both from being added twice.
                    if (allFriends.get(i).getNickname().contains(content)) {
                        friendsShow.add(allFriends.get(i));
                    } else if (allFriends.get(i).getRemark().contains(content)) {
                        friendsShow.add(allFriends.get(i));
                    }
                }
                friends = friendsShow;
                boolean selectedAll = mMessageAdpter.setFriendsAndCountSelected(friends);
                if (selectedAll) {
                    mSelect = true;
                    binding.allTab.setText(R.string.cancel_all_elections);
                }else{
                    mSelect = false;
                    binding.allTab.setText(R.string.all_election);
                }
                mItemSelect = mMessageAdpter.selectedCount;
                listener.onChooseFriend(mItemSelect);
            }
        });
        // Initial load only fills the adapter: the outer listener is not called here and the
        // toggle stays in its plain select-all state.
        friends = MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList();
        mMessageAdpter.setFriendsAndCountSelected(friends);

    }

    public void setListener(MesssageGroupAdapter.onChooseMessage listener) {
        this.listener = listener;
    }

}
