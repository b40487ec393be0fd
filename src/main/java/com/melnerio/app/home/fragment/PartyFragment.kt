/*
 * Hosts the party section of the home screen: a banner strip above a tab indicator and a pager of
 * room-list fragments. Tag and banner data are requested from the activity-scoped HomeViewModel on
 * every resume, and tags also on RefreshHomeDataEvent while resumed, with results arriving through
 * observed LiveData. Each tag list gets a fixed "热门" tab prepended and is compared with the
 * current titles. Only a differing list rebuilds titles, fragments, the indicator navigator and
 * the pager adapter, after which the remembered currentPosition is applied to the new pager.
 */
package com.melnerio.app.home.fragment

import room2.TabFragmentWithBehaviorAdapter
import android.os.Bundle
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import indicator.MagicIndicatorBinder
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseFragment
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.home.HomeViewModel
import com.melnerio.app.home.helper.BannerHelper
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.melnerio.core.home.bean.BannerInfo
import com.melnerio.core.home.bean.HomeTagInfo
import com.melnerio.core.home.event.RefreshHomeDataEvent
import com.melnerio.core.statistic.StatisticManager
import app.databinding.CoordinatorRollBaseBinding
import app.home.ui2.ImageTitleAdapter
import com.melnerio.core.utils.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PartyFragment : BaseFragment(),ImageTitleAdapter.TitleClickListener {

    private lateinit var binding: CoordinatorRollBaseBinding
    private val viewModel by activityViewModels<HomeViewModel>()
    /**
     * Parallel to titles: entry i is the page for title i, and both are cleared and refilled
     * together in updateTabs.
     */
    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<CharSequence?>()
    /**
     * Selected tab index; it changes only through onItemClick and is reapplied after each pager
     * rebuild.
     */
    private var currentPosition = 0

    companion object {
        fun newInstance(): PartyFragment {
            val args = Bundle()
            val fragment = PartyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered from create to destroy, so events can arrive while paused; the handler checks
        // isResumed itself.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getRootLayoutId(): Int = R.layout.fragment_party

    override fun onFindViews() {
        binding = DataBindingUtil.bind(mView)!!
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHomeDataEvent(event: RefreshHomeDataEvent) {
        // Skipped when not resumed because onResume reloads tags anyway when the fragment returns.
        if (isResumed) {
            viewModel.loadTagInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadTagInfo()
        viewModel.loadPartyBanner()
    }

    override fun initiate() {
        // Observed with the fragment as lifecycle owner, so results are delivered only while it is
        // started and observation ends on destroy.
        viewModel.homeTag.observe(this) { onTabListChanged(it) }
        viewModel.partyBanner.observe(this) { onBannersLoaded(it) }
    }

    private fun onBannersLoaded(list: List<BannerInfo>?) {
        BannerHelper.setBanner(binding.rollView, list) { _, info ->
            onBannerClicked(info)
        }
    }

    private fun onBannerClicked(info: BannerInfo) {
        StatisticManager.Instance().onEvent("home_banner", "首页_banner")
    }

    private fun onTabListChanged(list: List<HomeTagInfo>?) {
        if (list != null) {
            // toMutableList copies the list, so the tab prepended in updateTabs does not change
            // the list held by the LiveData; a null list leaves the current tabs as they are.
            updateTabs(list.toMutableList())
        }
    }

    private fun updateTabs(list: MutableList<HomeTagInfo>) {
        // Index 0 is always the "热门" tab, so a server list of 3 tags becomes 4 entries, matching
        // the 4 titles kept from the previous build, and the size check below sees them as equal.
        list.add(0, HomeTagInfo("热门"))
        val tmpList = ArrayList(titles)
        // True when the tab count changed or at least one incoming trimmed name is not among the
        // current titles. Only then are titles, fragments and the pager rebuilt; otherwise the
        // existing pages stay.
        val oldTabInfoList = list.size != tmpList.size ||
            list.any { info -> tmpList.contains(info.name?.trim { it <= ' ' }).not() }
        if (oldTabInfoList) {
            LogUtils.log("$oldTabInfoList:oldTabInfoList")
            titles.clear()
            fragments.clear()
            // Titles are stored with the same trim used in the comparison, which drops leading and
            // trailing characters at or below the space code point, so later incoming names
            // compare against them directly.
            list.forEachIndexed { index, info ->
                titles.add(info.name?.trim { it <= ' ' })
                val fragment: BaseViewBindingFragment<*>
                // The trimmed name picks the page type; any other tag gets a RoomCommonFragment
                // keyed by its id.
                when (info.name?.trim { it <= ' ' }) {
                    "喜欢" -> {
                        fragment = RoomLikeFragment.newInstance()
                    }
                    "热门" -> {
                        fragment = PartyRecommendFragment.newInstance()
                    }
                    "小游戏" -> {
                        fragment = RoomGameFragment.newInstance()
                    }
                    else -> {
                        fragment = RoomCommonFragment.newInstance(info.id)
                    }
                }
                fragments.add(fragment)
            }
            //初始化magicIndicator
            val commonNavigator = CommonNavigator(context)
            commonNavigator.isTitleWrapContent = true
            commonNavigator.titleMargin = ScreenUtil.dip2px(6F)
            val titleAdapter = ImageTitleAdapter(context, titles)
            titleAdapter.setTitleTextSize(16)
            titleAdapter.setMinScale(0.85f)
            titleAdapter.setIndicatorIconRes(R.drawable.ic_home_indicator_center)
            titleAdapter.setItemClickListener(this)
            commonNavigator.setAdapter(titleAdapter)
            binding.magicIndicator.navigator = commonNavigator
            binding.viewPager.offscreenPageLimit = 2
            binding.viewPager.adapter =
                TabFragmentWithBehaviorAdapter(childFragmentManager, fragments)
            MagicIndicatorBinder.bindViewPager(binding.magicIndicator, binding.viewPager)
            // Reapplies the index selected before the rebuild, so if tab 2 was selected, tab 2 is
            // shown again on the new pager.
            onItemClick(currentPosition, null)
        }
    }

    override fun onItemClick(position: Int, textView: TextView?) {
        // Called by the title adapter on a tap, and by updateTabs after a rebuild with a null
        // textView.
        currentPosition = position
        binding.viewPager.currentItem = currentPosition
    }
}
