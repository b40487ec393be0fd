/*
 * Builds the user's own profile screen: profile fields, level icons, a new-user recharge
 * countdown, a banner, a pager of shortcut entries and click routing to other screens.
 * onSetListener must run before anything else, because it creates the lateinit binding that
 * everything else writes to. initiate registers with EventBus and subscribes to relationship
 * events, then observes LiveData from MeViewModel and the activity-scoped HomeViewModel. User data
 * reaches bindUserInfo from the currentUserInfo stream (subscribed on every resume) and from
 * EventBus update events. The EventBus registration is undone in onDestroy.
 */
package com.melnerio.app.home.fragment

import app.util.AccountHelper
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.netease.nim.uikit.common.util.sys.ClipboardUtil
import com.netease.nim.uikit.common.util.sys.TimeUtil
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.avroom.newuserchargegift.NewUserChargeGiftDialog
import com.melnerio.app.base.BaseActivity
import com.melnerio.app.base.BaseFragment
import com.melnerio.app.home.HomeViewModel
import com.melnerio.app.home.MeViewModel
import com.melnerio.app.home.activity.RoomHistoryListActivity
import com.melnerio.app.home.activity.VisitorListActivity
import com.melnerio.app.home.helper.BannerHelper
import com.melnerio.app.skill.activity.SkillHomeActivity
import com.melnerio.app.support.LevelIconHelper
import com.melnerio.app.ui.patriarch.PatriarchModeActivity
import com.melnerio.app.ui.pay.ChargeActivity
import com.melnerio.app.ui.relation.AttentionListActivity
import com.melnerio.app.ui.relation.FansListActivity
import com.melnerio.app.ui.webview.CommonWebViewActivity
import com.melnerio.app.ui.widget.OnPageChangeListenerAdapter
import com.melnerio.app.vip.VipMainActivity
import com.melnerio.core.UriProvider
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.auth.event.LogoutEvent
import com.melnerio.core.home.bean.BannerInfo
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.home.event.VisitorUnreadCountEvent
import com.melnerio.core.level.UserLevelVo
import com.melnerio.core.manager.IMNetEaseManager
import com.melnerio.core.manager.RelationShipEvent
import com.melnerio.core.noble.NobleUtil
import com.melnerio.core.room.bean.MeCenterInfo
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.user.UserModel
import com.melnerio.core.user.bean.UserInfo
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent
import com.melnerio.core.utils.CurrentTimeUtils
import com.melnerio.core.utils.StarUtils
import com.melnerio.core.utils.toast
import com.trello.rxlifecycle3.android.FragmentEvent
import app.databinding.FragmentMeBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.banner.UserProfileNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.room2.RoomEntryFlow
import app.service.support.SupportChatManager
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class MeFragment : BaseFragment(), View.OnClickListener {

    /**
     * Internal so MeCenterPagerAdapter can resize viewPagerEntrance; any access before
     * onSetListener throws.
     */
    internal lateinit var mBinding: FragmentMeBinding
    /**
     * Stays null until the first bind; click handlers that need a uid do nothing while it is null.
     */
    private var userInfo: UserInfo? = null
    private val meViewModel by viewModels<MeViewModel>()
    private val homeViewModel by activityViewModels<HomeViewModel>()
    /**
     * Holds the running recharge countdown so a new bind can dispose the old one, keeping at most
     * one timer ticking.
     */
    private var disposable: Disposable? = null

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initiate() {
        // Registration also delivers any sticky VisitorUnreadCountEvent at once.
        EventBus.getDefault().register(this)
        // Kept in mCompositeDisposable so the subscription ends with that container rather than
        // living on its own.
        mCompositeDisposable.add(IMNetEaseManager.get().getRelationShipEventObservable()
                .subscribe { event: RelationShipEvent -> handleRelationShip(event) })
        meViewModel.loadData()
        meViewModel.bannerInfo.observe(viewLifecycleOwner, Observer { bannerInfos: List<BannerInfo> ->
            BannerHelper.setBanner(mBinding.rollView, bannerInfos) { position, data ->
                StatisticManager.Instance().onEvent("usercenter_banner_click", "个人中心banner模块点击", mapOf("banner_id" to data.bannerId.toString()))
            }
        })
        // Remembering the page lets bindEntrance restore it when the entrance list is rebuilt.
        mBinding.viewPagerEntrance.addOnPageChangeListener(object : OnPageChangeListenerAdapter() {
            override fun onPageSelected(position: Int) {
                selectedPage = position
                mBinding.pageIndicator.setSelectedPage(position)
            }
        })
        meViewModel.meCenterInfo.observe(viewLifecycleOwner, Observer { infoList: List<List<MeCenterInfo>> -> bindEntrance(infoList) })
        // Only a non-null pick opens a room; null values pass through without effect.
        homeViewModel.pickRoom.observe(viewLifecycleOwner, Observer { info: HomeRoomInfo? -> if (null != info) {
                AVRoomActivity.startRoom(mContext, info.uid)
                // 这个是房间的erban para
                StatisticManager.Instance().onEvent("usercenter_quick_entry_click", "个人中心快捷进房点击成功匹配", mapOf("room_id" to info.erbanNo.toString()))
            } })
        homeViewModel.needOpenRoomId.observe(viewLifecycleOwner, Observer { uid: Long? -> if (null != uid) {
            RoomEntryFlow.checkCertificationAndJoin(mContext as BaseActivity, 7, uid)
            StatisticManager.Instance().onEvent("usercenter_quick_entrysuccess_click", "个人中心快捷进房点击成功匹配")
        } })

    }

    @SuppressLint("CheckResult")
    private fun observeUserInfo() {
        // Runs on every onResume, and bindToLifecycle ends each subscription at the opposite
        // lifecycle event, so subscriptions do not pile up.
        UserModel.get().currentUserInfo.compose(bindToLifecycle()).subscribe { info: UserInfo ->
            userInfo = info
            // bindUserInfo reads the cached login user again, so the emitted info is only kept
            // until that call overwrites the field.
            bindUserInfo()
        }
    }

    private fun handleRelationShip(event: RelationShipEvent) {
        // Only event code 2 triggers a refresh; all other codes are ignored.
        if (event.event == 2) {
            refreshCurrentUser()
        }
    }

    private fun refreshCurrentUser() {
        // Both callbacks are empty, so a failed update changes nothing and raises no error here.
        UserModel.get().updateCurrentUserInfo().subscribe({ }, { })
    }

    private fun bindEntrance(infoList: List<List<MeCenterInfo>>?) {
        // Null and empty are treated the same: the whole entrance section is hidden.
        if (infoList == null || infoList.isEmpty()) {
            mBinding.llSettingEntrance.visibility = View.GONE
            return
        }
        mBinding.llSettingEntrance.visibility = View.VISIBLE
        //更新指示器
        mBinding.pageIndicator.initIndicator(infoList.size)
        // The indicator is re-sized for the new page count before it is given the remembered page.
        mBinding.pageIndicator.setSelectedPage(selectedPage)
        // With a single page the indicator is hidden, since there is nothing to swipe to.
        mBinding.pageIndicator.visibility = if (infoList.size > 1) View.VISIBLE else View.GONE
        //适配页面
        mBinding.viewPagerEntrance.adapter = MeCenterPagerAdapter(infoList, this)
        // No animation, so a rebind looks like the same page staying in place.
        mBinding.viewPagerEntrance.setCurrentItem(selectedPage, false)
    }

    @SuppressLint("SetTextI18n")
    private fun bindUserInfo() {
        // The cached login user wins over any value passed in, and it replaces the field so clicks
        // use the same data that is shown.
        val userInfo = UserModel.get().getCacheLoginUserInfo()
        this.userInfo = userInfo
        if (userInfo != null) {
            mBinding.setUserInfo(userInfo)
            mBinding.tvUserId.text = String.format(Locale.getDefault(), getString(R.string.text_user_id), userInfo.erbanNo.toString())
            // birth is used as epoch milliseconds for the Date.
            val constellations = StarUtils.getConstellation(Date(userInfo.birth))
            mBinding.tvConstellation.text = constellations
            bindLevelIcons(userInfo.userLevelVo)
            bindNewUserCharge(userInfo)
            mBinding.flPmMode.visibility = if (userInfo.isParentMode) View.VISIBLE else View.GONE
            // Parent mode hides the skill entry; leaving parent mode shows it again.
            if (userInfo.isParentMode){
                mBinding.meItemSkill.visibility = View.GONE
            } else {
                mBinding.meItemSkill.visibility = View.VISIBLE
            }
            val headwear = userInfo.userHeadwear
            // Loads only when the effect differs from the one stored in the tag, so repeated binds
            // do not reload the same headwear; a null effect leaves the current image.
            headwear?.effect?.let {
                if (mBinding.ivHeadWear.tag != it) {
                    NobleUtil.loadHeadWear(it, mBinding.ivHeadWear)
                    mBinding.ivHeadWear.tag = it
                }
            }

        }
    }

    private fun bindLevelIcons(vo: UserLevelVo?) {
        // Hiding both first means a null vo or a missing icon leaves that icon hidden rather than
        // showing a stale one.
        mBinding.ivCharmLevel.visibility = View.GONE
        mBinding.ivWealthLevel.visibility = View.GONE
        if (vo == null) return
        val charmIcon = LevelIconHelper.getCharmIcon(vo.charmLevelSeq)
        val wealthIcon = LevelIconHelper.getWealthIcon(vo.experLevelSeq)
        if (charmIcon != null) {
            mBinding.ivCharmLevel.setImageResource(charmIcon)
            mBinding.ivCharmLevel.visibility = View.VISIBLE
        }
        if (wealthIcon != null) {
            mBinding.ivWealthLevel.setImageResource(wealthIcon)
            mBinding.ivWealthLevel.visibility = View.VISIBLE
        }
    }

    private var selectedPage = 0

    /**
     * 根据新人充值有效期绑定数据
     */
    private fun bindNewUserCharge(info: UserInfo) {
        if (info.isShowLimitCharge) {
            // The value is whole minutes left, truncated toward zero; +1 covers the partial
            // minute. With the end 150,000 ms away: 150 s / 60 = 2, so 3 ticks. With the end
            // 30,000 ms past: -30 / 60 = 0, so 1 tick, and that first tick hides the entry. With
            // the end 90,000 ms past: -1 + 1 = 0, so the entry is hidden at once.
            val seconds = (info.limitChargeEndTime - CurrentTimeUtils.getCurrentTime()) / 1000 / 60
            val finalTime = seconds + 1
            if (finalTime <= 0) {
                mBinding.flNewUserCharge.visibility = View.GONE
                return
            }
            mBinding.flNewUserCharge.visibility = View.VISIBLE
            // A rebind replaces the previous countdown instead of running two timers on the same
            // view.
            disposable?.dispose()
            // Emits finalTime values, the first immediately and then one per minute. The stream
            // stops at DESTROY_VIEW so it never touches a destroyed binding.
            disposable = Observable.intervalRange(0, finalTime, 0, 1, TimeUnit.MINUTES)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        // Clearing the flag on the shared UserInfo makes later binds of this
                        // object skip the entry.
                        info.isShowLimitCharge = false
                        mBinding.flNewUserCharge.visibility = View.GONE
                    }
                    .subscribe({
                        // The remaining time is re-read from the clock on each tick, so delayed
                        // ticks still show the correct time.
                        val diffTime: Long = info.limitChargeEndTime - CurrentTimeUtils.getCurrentTime()
                        if (diffTime <= 0) {
                            info.isShowLimitCharge = false
                            mBinding.flNewUserCharge.visibility = View.GONE
                        } else {
                            mBinding.tvNewUserChargeTime.text = TimeUtil.getElapseTimeForNewUserCharge(diffTime)
                        }
                    }, {
                        // On any error the entry is hidden instead of showing a frozen countdown.
                        mBinding.flNewUserCharge.visibility = View.GONE
                        it.printStackTrace()
                    })
            // Fires on every bind that shows the entry, not only the first time.
            StatisticManager.Instance().onEvent("usercenter_nugift_pop_show", "新人专享礼物入口曝光")
        } else {
            mBinding.flNewUserCharge.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginUserInfoUpdateEvent(event: LoginUserInfoUpdateEvent?) {
        bindUserInfo()
        // Reloads the banner and entrance data too, since they may depend on the updated user.
        meViewModel.loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent?) {
        mBinding.tvVisitorCount.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onVisitorUnreadCountEvent(event: VisitorUnreadCountEvent) {
        if (event.visitNum == 0) {
            mBinding.tvVisitorCount.visibility = View.GONE
        } else {
            mBinding.tvVisitorCount.visibility = View.VISIBLE
            // Counts above 99 show as "99+", so 150 shows "99+" and 42 shows "42"; zero hides the
            // badge.
            mBinding.tvVisitorCount.text = if (event.visitNum > 99) "99+" else event.visitNum.toString()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_new_user_charge -> {
                NewUserChargeGiftDialog.start(mContext)
                StatisticManager.Instance().onEvent("usercenter_nugift_pop_click", "usercenter_nugift_pop_click")
            }
            // Does nothing until userInfo is loaded.
            R.id.iv_edit -> userInfo?.let { UserProfileNavigator.openUserInfoModify(mContext, it.uid) }
            R.id.iv_user_head, R.id.rl_user_info -> {
                // Restricted accounts get no response from tapping the header.
                if (AccountHelper.isRestricted()) return
                userInfo?.let { UserProfileNavigator.openUserInfo(mContext, it.uid) }
            }
            R.id.me_item_level -> CommonWebViewActivity.start(mContext, UriProvider.getUserLevelUrl())
            R.id.me_item_wallet -> {
                ChargeActivity.start(mContext)
                StatisticManager.Instance().onEvent("usercenter_recharge_card_click", "个人中心充值卡片点击")
            }
            R.id.me_item_vip -> {
                VipMainActivity.start(mContext)

                StatisticManager.Instance().onEvent("vip_entrance_me_click", "贵族我的入口点击事件")
                StatisticManager.Instance().onEvent("usercenter_noble_card_click", "个人中心贵族卡片片点击")

            }
            R.id.me_item_setting -> UserProfileNavigator.openSettings(mContext)
            R.id.tv_user_attention_text, R.id.tv_user_attentions -> startActivity(Intent(mContext, AttentionListActivity::class.java))
            R.id.tv_user_fan_text, R.id.tv_user_fans -> startActivity(Intent(mContext, FansListActivity::class.java))
            R.id.tv_me_service -> SupportChatManager.openCustomerService(mContext)
            // Copies the user's number when loaded; otherwise shows a try-again-later toast.
            R.id.tv_user_id -> if (userInfo != null) {
                ClipboardUtil.clipboardCopyText(userInfo!!.erbanNo.toString())
            } else {
                "数据加载中,请稍后再试!".toast()
            }
            R.id.tv_user_history -> {
                RoomHistoryListActivity.start(mContext)
            }
            R.id.tv_user_visitor -> VisitorListActivity.start(mContext)
            R.id.ll_pm_mode, R.id.tv_me_youth_mode -> PatriarchModeActivity.launch(mContext)
            R.id.me_item_skill -> SkillHomeActivity.start(mContext, 0, AuthModel.get().getCurrentUid())
            R.id.tv_me_real_name -> CommonWebViewActivity.start(mContext, UriProvider.getTutuRealNamePage())
            R.id.me_item_room -> RoomEntryFlow.joinRoomAnyType(requireActivity() as BaseActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initiate.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        userInfo?.let {
            // While the profile is under review, each resume fetches fresh user data.
            if (it.isReview) {
                //资料审核中时刷新用户信息
                refreshCurrentUser()
            }
        }
        // Subscribed again on every resume; see observeUserInfo.
        observeUserInfo()
    }

    override fun onSetListener() {
        //设置数据绑定对象
        mBinding = DataBindingUtil.bind<FragmentMeBinding>(mView)!!
        // The layout's click bindings send every tap to onClick, which routes by view id.
        mBinding.setClickListener(this)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_me
    }

}
