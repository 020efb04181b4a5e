/*
 * Serves a caller-supplied list of Fragment pages to ViewPager2: the page count is the list size,
 * and each position returns the fragment stored at that index.
 */
package io.calsafen.bike.intro;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * ViewPager2 adapter over a fixed list of intro pages.
 */
public class ViewpagerAdapter extends FragmentStateAdapter {

    private final ArrayList<Fragment> fragments;

    public ViewpagerAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance, not a new one; a position outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
