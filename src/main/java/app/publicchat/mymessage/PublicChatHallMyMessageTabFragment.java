/*
 * Hosts two message lists in a ViewPager under a two-tab bar: tab 0 holds the newAtMeInstance list
 * and tab 1 the newSentInstance list, matching the order of tabTitles. Selecting a tab moves the
 * pager, and swiping the pager moves the tab indicator, so the two stay in step.
 */
package app.publicchat.mymessage;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.databinding.FragmentPublicChatHallMyMesageBinding;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingFragment;

import com.flyco.tablayout.listener.OnTabSelectListener;

import adapter.MyMessagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import annotation.TypeId;

@TypeId(R.layout.fragment_public_chat_hall_my_mesage)
public class PublicChatHallMyMessageTabFragment extends BaseBindingFragment<FragmentPublicChatHallMyMesageBinding> {

    private MyMessagePagerAdapter pagerAdapter;
    private final String[] tabTitles = {"@我的", "我发出的"};
    private int selectedTab = 0;
    /**
     * Filled in initiate; each fragment's index must match its title's index in tabTitles.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public static PublicChatHallMyMessageTabFragment newInstance() {
        return new PublicChatHallMyMessageTabFragment();
    }

    @Override
    public void initiate() {
        fragments.add(PublicChatHallMessageListFragment.newAtMeInstance());
        fragments.add(PublicChatHallMessageListFragment.newSentInstance());
        // Built on the child fragment manager, so this fragment owns the pages.
        pagerAdapter = new MyMessagePagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(pagerAdapter);
        mBinding.tabLayout.setTabData(tabTitles);
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab indicator on the page reached by swiping.
                mBinding.tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBinding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moves the pager to the tapped tab; the page listener above then sets the same
                // tab again.
                mBinding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }
}
