/*
 * Pager adapter that serves pages from a fixed list of fragments by index. The two-argument
 * constructor chooses the behavior in which only the current fragment is resumed, and the
 * three-argument one takes the behavior from the caller.
 */
package room2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentWithBehaviorAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    public TabFragmentWithBehaviorAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }
    public TabFragmentWithBehaviorAdapter(FragmentManager fm, List<Fragment> fragments, int behavior) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }


}
