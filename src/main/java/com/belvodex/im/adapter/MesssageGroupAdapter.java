/*
 * Supplies a ViewPager2 with two pages, a friends chooser at position 0 and a groups chooser at
 * position 1, handing each new fragment the listener given to the constructor.
 */
package com.belvodex.im.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.belvodex.im.logic.chat_friend.FriendsMessageChooseFragment;
import com.belvodex.im.logic.chat_friend.GroupMessageChooseFragment;

public final class MesssageGroupAdapter extends FragmentStateAdapter {

    public final onChooseMessage listener;
    public FriendsMessageChooseFragment friendsFragment;
    public GroupMessageChooseFragment groupFragment;

    public MesssageGroupAdapter(@NonNull FragmentActivity fragmentActivity, onChooseMessage listener) {
        super(fragmentActivity.getSupportFragmentManager(), fragmentActivity.getLifecycle());
        this.listener = listener;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position other than 1 yields the friends page. Each call stores the new fragment in
        // its field, replacing any earlier one, so the fields hold the most recently created page
        // of each kind and stay null until that page is created.
        switch (position) {
            case 1:
                groupFragment = GroupMessageChooseFragment.newInstance();
                groupFragment.setListener(listener);
                return groupFragment;
            case 0:
            default:
                friendsFragment = FriendsMessageChooseFragment.newInstance();
                friendsFragment.setListener(listener);
                return friendsFragment;
        }
    }

    @Override
    public int getItemCount() {
        return 2; // Friends, Groups
    }

    public interface onChooseMessage {
        public void onChooseFriend(int selectedFriends);
        public void onChooseGroup(int selectedGroups);
    }
}
