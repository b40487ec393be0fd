/*
 * Supplies the three pages of a ViewPager2. Position 0 is an auto-next room fragment, position 1
 * is the main chat room fragment, and every later position is a single-room auto-next fragment.
 * Each fragment is recorded in a SparseArray when the pager creates it, so other code can reach it
 * by position.
 */
package com.melnerio.app.avroom.widget;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnerio.app.avroom.fragment.ChatRoomMainFragment;
import com.melnerio.app.avroom.fragment.RoomAutoNextFragment;
import com.melnerio.app.avroom.fragment.SingleRoomAutoNextFragment;

public class RoomPagerAdapter extends FragmentStateAdapter {
    private final SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public RoomPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Each call builds a new fragment and caches the latest one for that position, so
        // getFragment returns the current instance.
        Fragment fragment = null;
        // Position 2 falls into the final else branch. So would any larger position, but
        // getItemCount keeps positions in the range 0–2.
        if (fragment == null) {
            if (position == 0) {
                fragment = new RoomAutoNextFragment();
            } else if (position == 1) {
                fragment = ChatRoomMainFragment.newInstance();
            } else {
                fragment = new SingleRoomAutoNextFragment();
            }
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    /**
     * Returns null for a position the pager has not yet asked createFragment to build.
     */
    public Fragment getFragment(int position) {
        return fragmentCache.get(position);
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
