/*
 * Runs the single-anchor room screen: it binds the room layout, then wires the banner, the
 * first-charge entry, the wish list, the fans-team entry and the PK-match flow to their data
 * sources. Room events handled by the base class reach onRoomEventReceived, which opens PK
 * dialogs, match prompts and up-mic requests. The PK countdown is shared state: updatePkCountdown
 * reads and writes AvRoomDataManager's pkMatchStartTime and replaces the single timer kept in
 * pkTimerDisposable. onFindViews must bind gameBinding before initiate or updateView touch it.
 * updateView swaps the mic adapter and layout whenever PK mode turns on or off.
 */
package com.melnerio.app.avroom.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.room.callback.BannerListView
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.avroom.adapter.SingleAnchorMicroViewAdapter
import com.melnerio.app.avroom.adapter.SingleRoomPkBossAdapter
import com.melnerio.app.avroom.dialog.RequestUpMicDialog
import com.melnerio.app.avroom.firstcharge.FirstChargePrizeDialog
import com.melnerio.app.avroom.presenter.SingleRoomPresenter
import com.melnerio.app.avroom.singleroompk.SingleRoomPkFinishDialog
import com.melnerio.app.avroom.singleroompk.SingleRoomPkForceFinishDialog
import com.melnerio.app.avroom.singleroompk.SingleRoomPkReceivedDialog
import com.melnerio.app.avroom.wishlist.WishListPagerAdapter
import com.melnerio.app.fansteam.FansTeamJoinActivity
import com.melnerio.app.fansteam.FansTeamJoinedActivity
import com.melnerio.app.fansteam.FansTeamViewModel
import com.melnerio.core.home.bean.BannerInfo
import com.melnerio.core.im.custom.bean.RequestUpmicAttachment
import com.melnerio.core.im.custom.bean.RoomPKAttachment
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.manager.RoomEvent
import com.melnerio.core.pay.event.FirstChargeEvent
import com.melnerio.core.room.anotherroompk.ShowPkMatchEvent
import com.melnerio.core.room.anotherroompk.SingleRoomPKModel
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.user.UserModel
import com.melnerio.core.user.bean.UserInfo
import com.melnerio.core.utils.CurrentTimeUtils
import com.melnerio.core.utils.toast
import com.melnerio.library.base.factory.CreatePresenter
import com.melnerio.library.utils.DateUtils
import com.trello.rxlifecycle3.android.FragmentEvent
import app.databinding.AvRoomBindingBase2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@CreatePresenter(SingleRoomPresenter::class)
class SingleRoomFragment : BaseRoomFragment<BannerListView, SingleRoomPresenter>(), BannerListView {

    /**
     * Set in onFindViews; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var gameBinding: AvRoomBindingBase2

    /**
     * Scoped to this fragment; initInfo is observed in initiate and reloaded when room event 1
     * arrives.
     */
    private val fansTeamViewModel by viewModels<FansTeamViewModel>()

    /**
     * Holds the only running countdown; each updatePkCountdown call disposes it, and DESTROY_VIEW
     * ends it too.
     */
    private var pkTimerDisposable: Disposable? = null

    /**
     * Created on first use and then reused, so repeated up-mic requests never stack dialogs.
     */
    private var upMicDialog: RequestUpMicDialog? = null

    companion object Factory {

        /**
         * Arguments are an empty Bundle; the fragment reads no parameters.
         */
        fun newInstance(): SingleRoomFragment {
            val args = Bundle()
            val fragment = SingleRoomFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * OK of the "cancel the PK match?" confirmation.
         */
        @JvmStatic
        fun cancelPkMatch(fragment: SingleRoomFragment) {
            // @JvmStatic exposes these as static methods, so code outside the class can reach the
            // private PK methods.
            fragment.cancelPkMatch()
        }

        /**
         * OK of the "no PK opponent found, go on matching?" confirmation.
         */
        @JvmStatic
        fun startPkMatch(fragment: SingleRoomFragment) {
            fragment.startPkMatch()
        }
    }

    override fun getRootLayoutId(): Int = R.layout.fragment_single_room

    override fun onFindViews() {
        super.onFindViews()
        // Binds the already inflated mView; the !! throws if the layout is not a data-binding
        // layout.
        gameBinding = DataBindingUtil.bind(mView)!!
        gameBinding.lifecycleOwner = this
        // Lets layout expressions refer to this fragment through the room variable.
        gameBinding.room = this
    }

    @SuppressLint("CheckResult")
    override fun initiate() {
        super.initiate()
        // The presenter may be null; when it isn't, the banners come back through showBannerList.
        getMvpPresenter()?.loadRoomBanner()
        initSpeedyMessage(gameBinding.flSpeedyMessage)
        // Bound to the lifecycle; each emitted user refreshes the first-charge entry.
        UserModel
                .get()
                .currentUserInfo
                .compose(bindToLifecycle())
                .subscribe { updateFirstChargeEntry(it) }
        // 赋值PK倒计时记录
        updatePkCountdown(AvRoomDataManager.get().pkMatchStartTime)
        // Each new wish-gift value is rebound into the pager while the fragment is active.
        AvRoomDataManager.get().wishGiftLiveData.observe(this) { WishListPagerAdapter.bind(gameBinding.pagerViewWishList, it) }
        // The fans team entry opens the team's page for its members and the join page for others.
        fansTeamViewModel.initInfo.observe(this) { info ->
            gameBinding.tvFansTeamOpt.text = if (info.joined) "粉丝团" else "加入粉丝团"
            // The listener is replaced on each emission, so a click always uses the latest joined
            // flag.
            gameBinding.tvFansTeamOpt.setOnClickListener {
                startActivity(Intent(context, if (info.joined) FansTeamJoinedActivity::class.java else FansTeamJoinActivity::class.java))
            }
        }
        gameBinding.tvCancelPkMatch.setOnClickListener {
            // On OK, the companion's cancelPkMatch runs.
            getDialogManager().showOkCancelDefault("是否取消PK匹配?", SingleRoomOkCallback(this))
        }
    }

    /**
     * Errors are toasted in doOnError; the empty error consumer in subscribe keeps them from
     * reaching RxJava's global error handler.
     */
    private fun cancelPkMatch() {
        SingleRoomPKModel.cancelSingleRoomPkMatch()
                .doOnSuccess {
                    // Hiding the countdown and then clearing the stored start time means a later
                    // event 1 restores nothing.
                    updatePkCountdown(0)
                    AvRoomDataManager.get().pkMatchStartTime = 0
                    "取消PK匹配成功!".toast()
                }
                .doOnError { it.message.toast() }
                .subscribe({}, {})
    }

    private fun startPkMatch() {
        SingleRoomPKModel.initSingleRoomPkMatch()
                .compose(bindToLifecycle())
                .subscribe({
                    // The stored start time lets event 1 rebuild the countdown later.
                    AvRoomDataManager.get().pkMatchStartTime = it.toLong()
                    updatePkCountdown(it.toLong())
                }, {
                    it.message.toast()
                })
    }

    override fun onSetListener() {
        super.onSetListener()
        bottomView.setBottomViewListener(RoomActionListener())
    }

    override fun updateView() {
        super.updateView()
        // Adapters are swapped only when the mode changes. A swap returns early, because the new
        // adapter needs no refresh. Example: PK mode turns on while SingleAnchorMicroViewAdapter
        // is bound, so the PK adapter is bound, the board is shown, the top margin is set to
        // 140dp, and the method returns. The next call in the same mode falls through to
        // notifyDataSetChanged.
        if (AvRoomDataManager.get().isOpenAnotherPKMode) {
            if (gameBinding.microView.adapter !is SingleRoomPkBossAdapter) {
                gameBinding.microView.bindAdapter(SingleRoomPkBossAdapter(context))
                gameBinding.viewPkBoard.visibility = View.VISIBLE
                gameBinding.microView.apply {
                    val lp = (layoutParams as ConstraintLayout.LayoutParams)
                    lp.topMargin = ScreenUtil.dip2px(140f)
                    // Assigning layoutParams again requests a new layout; changing the margin
                    // alone would not.
                    layoutParams = lp
                }
                return
            }
        } else {
            if (gameBinding.microView.adapter !is SingleAnchorMicroViewAdapter) {
                gameBinding.microView.bindAdapter(SingleAnchorMicroViewAdapter(context))
                gameBinding.viewPkBoard.visibility = View.GONE
                gameBinding.microView.apply {
                    val lp = (layoutParams as ConstraintLayout.LayoutParams)
                    lp.topMargin = ScreenUtil.dip2px(110f)
                    layoutParams = lp
                }
                return
            }
        }
        // Reached only when the adapter already matches the mode.
        gameBinding.microView.adapter?.notifyDataSetChanged()
    }

    override fun showBannerList(dialogInfos: List<BannerInfo>) {
        val banner = gameBinding.activityImg
        initRoomAct(banner, dialogInfos, 10f)
    }

    @SuppressLint("CheckResult")
    override fun onRoomEventReceived(event: RoomEvent?) {
        super.onRoomEventReceived(event)
        // The base class sees null events; they stop here.
        if (event == null) {
            return
        }
        // Event 1 reloads the fans-team info and restores the PK countdown from the stored start
        // time.
        when (event.getEvent()) {
            1 -> {
                fansTeamViewModel.loadFansTeamInitInfo()
                updatePkCountdown(AvRoomDataManager.get().pkMatchStartTime)
            }
            // 收到PK
            72 -> {
                // This cast throws ClassCastException if the attachment is not a RoomPKAttachment.
                val roomPKAttachment = (event.getChatRoomMessage().attachment as RoomPKAttachment)
                        .getRoomPkBean()
                SingleRoomPkReceivedDialog.newInstance(roomPKAttachment).show(mContext)
            }
            // PK结束
            75 -> {
                val roomPKAttachment = (event.getChatRoomMessage().attachment as RoomPKAttachment)
                        .getRoomPkBean()
                // Forced and normal finishes get different dialogs; in both cases the mic list is
                // refreshed afterwards.
                if (roomPKAttachment.isForce()) {
                    SingleRoomPkForceFinishDialog.newInstance(roomPKAttachment).show(mContext)
                } else {
                    SingleRoomPkFinishDialog.newInstance(roomPKAttachment).show(mContext)
                }
                gameBinding.microView.adapter?.notifyDataSetChanged()
            }
            // 暂未匹配到PK对象
            77 -> {
                getDialogManager().showOkCancelDefault("暂未匹配到合适的PK对象是否继续？", SingleRoomConfirmCallback(this))
            }
            // 嘉宾申请上麦
            83 -> {
                // Unlike events 72 and 75, the cast here is checked, so a message of another type,
                // or one without userInfo, is dropped silently.
                val attachment = event.getChatRoomMessage()?.attachment
                val requestAttachment = if (attachment is RequestUpmicAttachment) {
                    attachment
                } else {
                    null
                }
                val userInfo = requestAttachment?.userInfo
                if (userInfo != null) {
                    showUpMicDialog(userInfo)
                }
            }
        }
    }

    private fun showUpMicDialog(user: UserInfo) {
        if (upMicDialog == null) {
            upMicDialog = RequestUpMicDialog(requireContext())
        }
        upMicDialog?.apply {
            // A request that arrives while the dialog is already showing is ignored; the shown
            // user is not replaced.
            if (!isShowing) {
                showSafely()
                bindUserInfo(user)
            }
        }
    }

    /**
     * 收到新PK匹配通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowPkMatchEvent(event: ShowPkMatchEvent) {
        // EventBus delivers this on the main thread, so the view can be updated directly.
        updatePkCountdown(event.pkMatchStartTime)
    }

    private fun updatePkCountdown(pkMatchStartTime: Long) {
        // Only the room owner sees the countdown; other users return before the timer or the
        // button is touched.
        if (!AvRoomDataManager.get().isRoomOwner) {
            return
        }
        // Disposing first keeps at most one timer alive.
        pkTimerDisposable?.dispose()
        if (pkMatchStartTime > 0) {
            // 已经过去多少秒
            val wastedTime =
                    Math.max((CurrentTimeUtils.getCurrentTime() - pkMatchStartTime) / 1000, 0L)
            gameBinding.tvCancelPkMatch.visibility = View.VISIBLE
            // Emits wastedTime, wastedTime+1, and so on, once per second with no initial delay.
            // The interval ticks off the main thread, so observeOn moves updates to it, and the
            // subscription ends at DESTROY_VIEW.
            pkTimerDisposable =
                    Observable.intervalRange(
                            wastedTime,
                            Integer.MAX_VALUE.toLong(),
                            0,
                            1,
                            TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                            .subscribe { updateCountdownText(it) }
        } else {
            // A start time of zero or less hides the button; the old timer is already disposed.
            gameBinding.tvCancelPkMatch.visibility = View.GONE
        }
    }

    private fun updateCountdownText(elapsedTime: Long) {
        // Converts seconds back to milliseconds for formatDuration; 65 becomes 65,000.
        val countdownText = DateUtils.formatDuration(elapsedTime * 1000, true)
        gameBinding.tvCancelPkMatchTime.text = countdownText
    }

    /**
     * 收到首充礼物事件，移除按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirstRechargeEvent(event: FirstChargeEvent) {
        // Hides the entry at once and shows the prize dialog with the event's title and reward
        // list.
        gameBinding.ivFirstChargeEnter.visibility = View.GONE
        FirstChargePrizeDialog(
                requireContext(),
                event.getChargeProdTitle(),
                event.getFirstChargeRewardList()).showSafely()
    }

    private fun updateFirstChargeEntry(userInfo: UserInfo) {
        gameBinding.ivFirstChargeEnter.run {
            visibility =
                    if (userInfo.isFirstCharge) {
                        // The exposure event is logged on every emission that shows the entry, not
                        // only the first.
                        StatisticManager.Instance()
                                .onEvent("room_pop_show", "房间pop曝光", mapOf("name" to "新人充值"))
                        View.VISIBLE
                    } else View.GONE
        }
    }
}
