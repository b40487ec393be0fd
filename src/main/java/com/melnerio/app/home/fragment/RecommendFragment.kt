/*
 * Builds the home recommendation screen: a pull-to-refresh header, a banner, a row of four
 * resource slots, an auto-scrolling list of gift service records, and a two-tab pager whose
 * refresh and filter buttons show only on the first tab. All data comes from the activity-scoped
 * HomeViewModel. onResume and RefreshHomeDataEvent start the loads, and LiveData observers
 * registered in initiate render the results. A pull on the header posts that same event back to
 * this fragment through EventBus. Resource clicks open a loading dialog that the resourceJump or
 * homeChatPick observer dismisses before navigating. A 5-second Rx timer started in initiate and
 * disposed in onDestroyView drives the list scrolling.
 */
package com.melnerio.app.home.fragment

import room2.TabFragmentWithBehaviorAdapter
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.base.BaseFragment
import com.melnerio.app.home.HomeViewModel
import com.melnerio.app.home.adapter.GiftServiceAdapter
import com.melnerio.app.home.dialog.RecommendRoomDialog
import com.melnerio.app.home.helper.BannerHelper
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity
import com.melnerio.app.ui.webview.CommonWebViewActivity
import com.melnerio.app.ui.widget.NewFriendsFilterWindow
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.home.bean.GiftServiceMsgVo
import com.melnerio.core.home.event.RefreshHomeDataEvent
import com.melnerio.core.statistic.StatisticManager
import databinding.FragmentRecommendBinding
import app.ui.state.TipViews
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import indicator.MagicIndicatorBinder
import io.reactivex.disposables.Disposable
import app.home.ui2.ImageTitleAdapter
import org.greenrobot.eventbus.ThreadMode
import com.scwang.smartrefresh.layout.internal.ProgressDrawable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import app.image.RecyclerDelegate
import common.loadImage
import java.util.concurrent.TimeUnit

/**
 * 首页推荐界面
 */
class RecommendFragment : BaseFragment(),ImageTitleAdapter.TitleClickListener {

    /**
     * Bound in onFindViews from mView, so every method that touches it assumes onFindViews has
     * already run.
     */
    private lateinit var mBinding: FragmentRecommendBinding
    private lateinit var rvDelegate: RecyclerDelegate<GiftServiceMsgVo>
    private lateinit var giftServiceAdapter: GiftServiceAdapter
    /**
     * Kept so onDestroyView can stop the auto-scroll timer; otherwise its ticks would keep
     * scrolling a RecyclerView whose view is gone.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Last gender picked in the filter window: null for all, 1 or 2 as set in the filter branches
     * below. The refresh button reuses it, so a refresh keeps the current filter.
     */
    private var genderFilter: Int? = null

    // fragment
    private val fragments: MutableList<Fragment> = ArrayList()

    companion object {

        // Creates the fragment with an empty arguments bundle; nothing is read from it here.
        fun newInstance(): RecommendFragment {
            val args = Bundle()
            val fragment = RecommendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * activityViewModels returns the instance scoped to the host activity, so other fragments in
     * the same activity share these LiveData values.
     */
    private val viewModel by activityViewModels<HomeViewModel>()

    /**
     * Index-aligned with the four resource image views: clicking slot i sets selectedCode to
     * resourceCodes[i], giving event names such as "A_match_click".
     */
    private val resourceCodes =
        arrayOf("A", "B", "C","D") //位置code

    /**
     * Remembers the last clicked slot across the async jump request, so the later match-success
     * event carries the same code as the click event.
     */
    private var selectedCode: String = resourceCodes[0]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //订阅数据刷新事件
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        //取消订阅
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the interval subscription created in initiate; a new one is created if the view is
        // rebuilt.
        timerDisposable?.dispose()
    }

    // 手动刷新首页事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHomeDataEvent(event: RefreshHomeDataEvent) {
        // Events that arrive while the fragment is not resumed are dropped; onResume reloads the
        // same data anyway.
        if (isResumed) {
            refreshData()
        }
    }

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_recommend
    }

    override fun onFindViews() {
        // Requires mView to have been inflated from getRootLayoutId's layout; the !! throws if no
        // binding can be made for it.
        mBinding = DataBindingUtil.bind<FragmentRecommendBinding>(mView)!!
    }

    private fun initRefreshLayout() {
        mBinding.refreshLayout.setOnRefreshListener {
            // The header is closed at once rather than when data arrives. The real reload runs
            // when the posted event reaches onRefreshHomeDataEvent on the main thread.
            mBinding.refreshLayout.finishRefresh() //结束刷新
            EventBus.getDefault().post(RefreshHomeDataEvent())
        }
        mBinding.refreshLayout.setEnableOverScrollBounce(false) //是否开启越界拖动回弹
        mBinding.refreshLayout.setEnableLoadMore(false) //关闭上拉加载
        val defaultTextColor =
            requireContext().resources.getColor(R.color.color_666666) //默认字体颜色
        mBinding.refreshHeader.lastUpdateText.setTextColor(defaultTextColor)
        mBinding.refreshHeader.titleText.setTextColor(defaultTextColor)

        //设置头部背景透明
        mBinding.refreshHeader.setBackgroundColor(Color.TRANSPARENT)
        val materialHeader = ProgressDrawable()
        materialHeader.setColor(defaultTextColor) //主题颜色
        mBinding.refreshHeader.progressView.setImageDrawable(materialHeader)
    }

    // 刷新数据
    private fun refreshData() {
        // Reloads only the resource slots and the banner; the gift service list is reloaded only
        // in onResume.
        viewModel.loadHomeResource()
        viewModel.loadBannerInfo()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so these loads repeat each time the fragment
        // resumes.
        refreshData()
        //服务开黑列表查询
        viewModel.loadServiceGiftRecord()
    }

    private fun initTabs(){
        val mDataList = arrayListOf("发现新朋友", "组队开黑")
        // Cleared first so that a second call does not append duplicate pages.
        fragments.clear()
        fragments.add(
            RoomNewFriendsFragment.newInstance()
        )
        fragments.add(HomePlayFragment.newInstance())
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setTitleWrapContent(true)
        val commonAdapter = ImageTitleAdapter(context, mDataList)
        commonAdapter.setIndicatorIconRes(R.drawable.ic_home_indicator_center)
        commonAdapter.setTitleTextSize(16)
        commonAdapter.setMinScale(0.85f)
        commonAdapter.setItemClickListener(this)
        commonNavigator.adapter = commonAdapter
        mBinding.magicIndicator.setNavigator(commonNavigator)
        commonNavigator.titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE //设置分割线
        // A limit of 5 is more than the two pages, so both tab fragments stay alive when
        // switching.
        mBinding.viewPager.offscreenPageLimit = 5
        mBinding.viewPager.adapter = TabFragmentWithBehaviorAdapter(childFragmentManager, fragments)
        // Links the indicator to the pager, so swiping pages also moves the tab highlight.
        MagicIndicatorBinder.bindViewPager(mBinding.magicIndicator, mBinding.viewPager)
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                // Only the first tab, the new-friends list, uses the refresh and filter buttons.
                if (position==0){
                    mBinding.tvNewRefresh.visibility=View.VISIBLE
                    mBinding.tvNewFilter.visibility=View.VISIBLE
                }else{
                    mBinding.tvNewRefresh.visibility=View.GONE
                    mBinding.tvNewFilter.visibility=View.GONE
                }
            }

        })

    }

    override fun onItemClick(pos: Int, view: TextView?) {
        // Ignores clicks that arrive before initTabs has filled the page list.
        if (fragments.isEmpty())
            return

        // Sets the same visibility as onPageSelected right away, before the pager reports the page
        // change.
        if (pos==0){
            mBinding.tvNewRefresh.visibility=View.VISIBLE
            mBinding.tvNewFilter.visibility=View.VISIBLE
        }else{
            mBinding.tvNewRefresh.visibility=View.GONE
            mBinding.tvNewFilter.visibility=View.GONE
        }
        mBinding.viewPager.currentItem=pos
        StatisticManager.Instance().onEvent("TJ_tabexchange","用户切换tab次数,热门房间or组队开黑")
    }

    @SuppressLint("SetTextI18n")
    override fun initiate() {
        //下拉刷新
        initRefreshLayout()
        initTabs()
        giftServiceAdapter = GiftServiceAdapter()
        // Clicking a row enters the room given by the row's roomUid; a null item does nothing.
        giftServiceAdapter.setOnItemClickListener { adapter, view, position: Int ->
            val item =
                giftServiceAdapter.getItem(position) as GiftServiceMsgVo?
            if (item != null) {
                AVRoomActivity.startRoom(
                    mContext,
                    item.roomUid
                )
            }
        }
        // Shows the empty view with "暂无房间" when the record list is empty.
        rvDelegate = RecyclerDelegate
            .Builder<GiftServiceMsgVo>()
            .setAdapter(giftServiceAdapter)
            .setRecyclerView(mBinding.rvGift)
            .setEmptyView(TipViews.createEmptyView(context, "暂无房间"))
            .setLayoutManager(LinearLayoutManager(mContext))
            .build()
        //banner
        viewModel.bannerInfo.observe(this) { list ->
            BannerHelper.setBanner(mBinding.rollView, list) { code, type ->
                StatisticManager.Instance().onEvent("home_banner", "首页_banner")
            }
        }

        // The row is shown only when exactly four resources arrive, matching the four image views
        // and four codes; any other size or null hides it.
        viewModel.homeResource.observe(this) { list ->
            if (list != null && list.size == 4) {
                mBinding.llResource.visibility = View.VISIBLE
                val ivList = arrayOf(
                    mBinding.ivResource1,
                    mBinding.ivResource2,
                    mBinding.ivResource3,
                    mBinding.ivResource4
                )
                ivList.forEachIndexed { index, iv ->
                    iv.loadImage(list[index].icon)
                    // Type 8 puts its resourceContent into the team count label, e.g. "12" becomes
                    // "12人组队中".
                    if (list[index].resourceType == 8) {
                        mBinding.tvTeamCount.text = list[index].resourceContent + "人组队中"
                    }
                    ivList[index].setOnClickListener {
                        selectedCode = resourceCodes[index]
                        StatisticManager.Instance().onEvent(
                            selectedCode+"_match_click",
                            "资源位点击",
                            mapOf("user_id" to AuthModel.get().currentUid.toString())
                        )
                        // Type 5 treats resourceContent as the page address and opens it without a
                        // server round trip.
                        if (list[index].resourceType == 5) {
                            //跳转到h5页面
                            CommonWebViewActivity.start(
                                context,
                                list[index].resourceContent
                            )
                        } else {
                            // The fourth slot asks for a chat partner through homeChatPick; the
                            // others request jump info by resource id through resourceJump.
                            if (index==3){
                                dialogManager.showLoadingDefault(mContext)
                                viewModel.loadHomeChatPick()
                            }else{
                                dialogManager.showLoadingDefault(mContext)
                                viewModel.loadResourceJumpInfo(list[index].id)
                            }

                        }
                    }
                }
            } else {
                mBinding.llResource.visibility = View.GONE
            }
        }

        // The loading dialog is dismissed before the null check, so a null result still closes it.
        // isPick enters the room directly and logs a success event; otherwise the recommendation
        // dialog is shown.
        viewModel.resourceJump.observe(viewLifecycleOwner) {
            dialogManager.dismissDialog()
            it?.let {
                if (it.isPick) {
                    AVRoomActivity.startRoom(context, it.uid)
                    StatisticManager.Instance().onEvent(
                        selectedCode+"_match_success",
                        "资源位匹配成功",
                        mapOf("user_id" to AuthModel.get().currentUid.toString())
                    )
                } else {
                    //弹出推荐房间对话框
                    RecommendRoomDialog.newInstance(it).show(context)
                }
            }
        }

        // A null or empty result only closes the loading dialog; a non-empty value opens the chat
        // with it.
        viewModel.homeChatPick.observe(viewLifecycleOwner) {
            dialogManager.dismissDialog()
            if (!it.isNullOrEmpty()) {
                NimP2PMessageActivity.start(context, it)
            }
        }

        viewModel.serviceGiftRecord.observe(viewLifecycleOwner) {
            rvDelegate.setData(it)
        }

        //禁止用户滑动
        mBinding.rvGift.setOnTouchListener { v, event -> return@setOnTouchListener true }

        // Emits 0, 1, 2 and so on, the first at once and then every 5 seconds. The filter drops
        // ticks while the list is empty or the fragment is not resumed, but the tick count still
        // advances. Example with 3 items: tick 7 gives 7 % 3 = 1, a smooth scroll to row 1, while
        // tick 9 gives 0 and jumps back to the top without animation.
        timerDisposable = Observable.intervalRange(
            0,
            Int.MAX_VALUE.toLong(),
            0,
            5,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                return@filter rvDelegate.getAdapter().itemCount > 0 && isResumed
            }
            .subscribe {
                val i = (it % rvDelegate.getAdapter().itemCount).toInt()
                if (i == 0) {
                    mBinding.rvGift.scrollToPosition(i)
                } else {
                    mBinding.rvGift.smoothScrollToPosition(i)
                }
            }

        // Reloads the new-friends list with the stored gender filter, or none if it is null.
        mBinding.tvNewRefresh.setOnClickListener {
            viewModel.loadNewFriendList(genderFilter)
        }

        mBinding.tvNewFilter.setOnClickListener {
            // The window gets the current label text, so it receives the active selection by name.
            val filterWindow = NewFriendsFilterWindow(mContext, mBinding.tvNewFilter.text.toString())
            filterWindow.setFilterClickListener {
                filterWindow.dismiss()
                // Each branch reloads the list, relabels the button and stores the filter for
                // later refreshes. Any other id only closes the window.
                when (it.id) {
                    R.id.tv_all -> {
                        viewModel.loadNewFriendList()
                        mBinding.tvNewFilter.text = "全部"
                        genderFilter = null
                    }
                    R.id.tv_man -> {
                        viewModel.loadNewFriendList(1)
                        mBinding.tvNewFilter.text = "男生"
                        genderFilter = 1
                    }
                    R.id.tv_woman -> {
                        viewModel.loadNewFriendList(2)
                        mBinding.tvNewFilter.text = "女生"
                        genderFilter = 2
                    }
                }
            }
            filterWindow.showAtAnchor(mBinding.tvNewFilter,Gravity.BOTTOM)
        }
    }
}
