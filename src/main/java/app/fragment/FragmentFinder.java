/*
 * Looks up fragments that implement SupportFragmentCallback. One lookup follows visible fragments
 * down through child managers. The other walks the back stack from newest to oldest, resolving
 * each entry's name as a fragment tag.
 */
package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentFinder {

    /**
     * Starts with no fallback, so it returns null when no fragment at the top level qualifies.
     */
    public static SupportFragmentCallback findVisibleFragment(FragmentManager fragmentManager) {
        return findVisibleChildFragment(fragmentManager, null);
    }

    /**
     * 寻找可见的最新Fragment
     */
    private static SupportFragmentCallback findVisibleChildFragment(FragmentManager fragmentManager, SupportFragmentCallback support ) {
        // With no fragments in this manager, the parent found one level up is the deepest visible
        // one.
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList.size() == 0) {
            return support;
        }

        // Scans from the last fragment in the list to the first. The first fragment that qualifies
        // wins, and the search recurses into its child manager with it as the fallback. For
        // example, a visible A that holds a visible child B yields B, while A with no qualifying
        // child yields A.
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            Fragment fragment = fragmentList.get(i);
            if (fragment instanceof SupportFragmentCallback && fragment.isResumed()
                    && !fragment.isHidden() && fragment.getUserVisibleHint()) {
                return findVisibleChildFragment(
                        fragment.getChildFragmentManager(), (SupportFragmentCallback) fragment);
            }
        }

        return support;
    }

    public static SupportFragmentCallback findTopFragment(FragmentManager fragmentManager) {
        return findFragmentInBackStack(fragmentManager, 0);
    }

    /**
     * Back-stack entries are read newest first. Entries whose name finds no fragment, or a
     * fragment without the callback, are skipped.
     */
    public static SupportFragmentCallback findFragmentInBackStack(FragmentManager fragmentManager, int count) {
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            String tag = fragmentManager.getBackStackEntryAt(i).getName();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment instanceof SupportFragmentCallback) {
                SupportFragmentCallback support = (SupportFragmentCallback) fragment;
                // A count of 0 returns the newest match, and findTopFragment relies on this.
                if (count == 0) {
                    return support;
                }
                // deeper back-stack lookups are not available
                support.getDelegate();
                throw new NullPointerException();
            }
        }
        // Reached when the back stack is empty or no entry resolves to a SupportFragmentCallback.
        return null;
    }
}
