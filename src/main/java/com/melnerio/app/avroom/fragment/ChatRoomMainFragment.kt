/*
 * Hosts the top bar of a voice chat room and places the page for the room type inside
 * R.id.container. Room state is read from the shared AvRoomDataManager singleton. refreshRoomInfo
 * repaints the title, lock icon, follow control and owner, then picks the child fragment, while
 * loadRoomRanking fills three contributor avatars and amounts. Updates arrive as chat room events
 * from IMNetEaseManager, as EventBus events registered from onCreate to onDestroy, and as calls
 * from the hosting activity. getBinding only works after onFindViews has bound the layout.
 */
package com.melnerio.app.avroom.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import bus.RxBus
import cn.sharesdk.framework.Platform
import com.netease.nim.uikit.common.util.string.StringUtil
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.avroom.activity.RoomOnlineUserActivity
import com.melnerio.app.avroom.dialog.RoomMorePopup
import com.melnerio.app.base.BaseFragment
import com.melnerio.app.friend.view.SelectFriendActivity
import com.melnerio.app.ui.webview.DialogWebViewActivity
import com.melnerio.app.ui.widget.ShareDialog
import com.melnerio.app.vip.VipMainActivity
import com.melnerio.core.UriProvider
import com.melnerio.core.gift.bean.GiftMultiReceiverInfo
import com.melnerio.core.gift.bean.GiftReceiveInfo
import com.melnerio.core.gift.bean.LuckyBagGifts
import com.melnerio.core.gift.bean.MultiGiftReceiveInfo
import com.melnerio.core.home.event.FollowRoomEvent
import com.melnerio.core.home.event.ShareRoomEvent
import com.melnerio.core.home.model.CollectionRoomModel
import com.melnerio.core.im.custom.bean.RoomInfoAttachment
import com.melnerio.core.magic.bean.MagicReceivedInfo
import com.melnerio.core.magic.bean.MultiMagicReceivedInfo
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.manager.IMNetEaseManager
import com.melnerio.core.praise.PraiseModel
import com.melnerio.core.room.anotherroompk.ShowUserInfoDialogEvent
import com.melnerio.core.room.bean.RoomContributeDataInfo
import com.melnerio.core.room.bean.RoomContributeUserInfo
import com.melnerio.core.room.bean.RoomInfo
import com.melnerio.core.room.model.RoomContributeListModel
import com.melnerio.core.room.queuing_mic.event.HasAnimationEffect
import com.melnerio.core.share.ShareModel
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.super_admin.util.SuperAdminUtil
import com.melnerio.core.user.UserModel
import com.melnerio.core.user.bean.UserInfo
import com.melnerio.core.utils.LogUtils
import com.melnerio.core.utils.net.RxHelper
import com.melnerio.library.utils.NumberFormatUtils
import com.melnerio.library.utils.ToastUtils
import com.trello.rxlifecycle3.android.FragmentEvent
import app.databinding.FragmentChatroomGameMainBinding
import com.melnerio.app.avroom.event.EnterRoomEvent
import app.image.ImageLoader
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.TextFormatUtil

/**
 * Also acts as the click listener for the header views and as the share dialog's listener, which
 * receives the friend and platform choices.
 */
class ChatRoomMainFragment : BaseFragment(), View.OnClickListener, ShareDialog.ShareListener {

    /**
     * The room page currently inside R.id.container. refreshRoomInfo replaces it only when the
     * room type needs a different class. onActivityResult, onNewIntent and refreshChildRoom
     * forward to it.
     */
    private var contentFragment: Fragment? = null
    /**
     * Set only by a successful owner lookup in refreshRoomOwner. followRoom reports its erbanNo
     * when present and otherwise falls back to the room uid.
     */
    private var roomOwner: UserInfo? = null
    /**
     * A one-element array, so openRoomActivity passes the same holder object to
     * AVRoomActivity.updateRoomBackground on every call.
     */
    private val passwordHolder = arrayOf("")
    /**
     * Null until onFindViews binds mView. openRoomActivity checks it directly; every other access
     * goes through getBinding.
     */
    private var binding: FragmentChatroomGameMainBinding? = null
    /**
     * Value sent to followRoom: "2" when the user is already a room fan, "1" otherwise. It is
     * recomputed on every room refresh and after each follow result.
     */
    private var followType = ""
    /**
     * Kept so a repeated share request can close the open dialog before showing a new one, and so
     * onShareToFriends can close it.
     */
    private var shareDialog: ShareDialog? = null

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_chatroom_game_main
    }

    /**
     * Non-null accessor; throws NullPointerException if called before onFindViews has run.
     */
    fun getBinding(): FragmentChatroomGameMainBinding {
        return binding!!
    }

    /**
     * Prefixes the number, so 123456 becomes "ID:123456". The owner-lookup error path and
     * onNewIntent pass 0, which shows "ID:0".
     */
    private fun showRoomId(roomErbanNo: Long, onlineNum: Int) {
        val roomName = "ID:$roomErbanNo"
        getBinding().titleView.setText(roomName)
    }

    /**
     * Looks up the owner of the current room asynchronously and returns quietly when there is no
     * current room. On success it fills the ID, badge visibility and avatar, and makes an avatar
     * tap post ShowUserInfoDialogEvent over RxBus. On failure it shows ID 0 and hides the badge.
     */
    private fun refreshRoomOwner() {
        val mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo ?: return
        UserModel.get().getUserInfo(mCurrentRoomInfo.uid)
            .subscribe(object : SingleObserver<UserInfo> {
                override fun onSuccess(userInfo: UserInfo) {
                    roomOwner = userInfo
                    showRoomId(userInfo.erbanNo, mCurrentRoomInfo.onlineNum)
                    getBinding().levelBadgeImage.setVisibility(if (userInfo.isHasPrettyErbanNo) View.VISIBLE else View.GONE)
                    ImageLoader.loadAvatar(getBinding().ownerAvatar, userInfo.avatar)
                    getBinding().ownerAvatar.setOnClickListener { v ->
                        RxBus.get()
                            .post(ShowUserInfoDialogEvent(userInfo.uid.toString()))
                    }
                }

                override fun onError(e: Throwable) {
                    showRoomId(0, mCurrentRoomInfo.onlineNum)
                    getBinding().levelBadgeImage.setVisibility(View.GONE)
                }

                override fun onSubscribe(d: Disposable) {
                    // This observer is not lifecycle-composed like the other streams here, so the
                    // subscription is added to mCompositeDisposable instead.
                    mCompositeDisposable.add(d)
                }
            })
        // Bound without waiting for the owner lookup, so the room fields show whether that lookup
        // succeeds or fails.
        getBinding().setRoomInfo(mCurrentRoomInfo)
    }

    /**
     * timeText serves as the follow control. It is visible only when the user is neither the owner
     * nor already a fan, and in that case it is labelled "收藏" with the teal background.
     */
    private fun refreshFollowButton() {
        getBinding().timeText.setVisibility(if (AvRoomDataManager.get().isRoomOwner()) View.GONE else View.VISIBLE)
        if (AvRoomDataManager.get().isRoomFans) {
            getBinding().timeText.setVisibility(View.GONE)
            getBinding().timeText.setText("已收藏")
            getBinding().timeText.setBackgroundResource(R.drawable.shape_bdbfd0_corner)
        } else {
            getBinding().timeText.setText("收藏")
            getBinding().timeText.setBackgroundResource(R.drawable.shape_67d7d7_corner)
        }
    }

    /**
     * If the private field is missing or inaccessible, the stack trace is printed and setup
     * continues. Selecting subtitleView afterward is what lets a marquee TextView start scrolling.
     */
    private fun enableMarquee() {
        // 通过反射打开跑马灯两端的渐隐效果
        try {
            val vc = ViewConfiguration.get(requireContext())
            val declaredField = vc.javaClass.getDeclaredField("mFadingMarqueeEnabled")
            declaredField.isAccessible = true
            declaredField.set(vc, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        getBinding().subtitleView.setSelected(true)
    }

    @SuppressLint("CheckResult")
    fun loadRoomRanking() {
        // Single rooms rank by "month" and all other rooms by "day". The first argument is 1 in
        // every call made here.
        val timeType: String = if (AvRoomDataManager.get().isSingleRoom()) "month" else "day"
        // Errors are only printed, so a failed load leaves whatever ranking was last shown.
        RoomContributeListModel.get().getSingleRoomRanking(1, timeType).compose(bindToLifecycle())
            .compose(RxHelper.handleBeanData())
            .subscribe({ roomContributeDataInfo -> showContributionRanking(roomContributeDataInfo) }, Throwable::printStackTrace)
    }

    /**
     * EventBus calls this on the main thread each time an EnterRoomEvent is posted while the
     * fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun enterRoomEvent(event: EnterRoomEvent?) {
        loadRoomRanking()
    }

    /**
     * Builds a fresh ShareDialog on every call, dismissing any one still showing first, so only
     * the newest stays open.
     */
    private fun showShareDialog() {
        if (shareDialog?.isShowing == true) {
            if (shareDialog != null) {
                shareDialog?.dismiss()
            }
        }
        shareDialog = ShareDialog(activity)
        shareDialog?.setShareListener(this)
        shareDialog?.show()
        StatisticManager.Instance().onEvent("room_share", "语音房_分享")
    }

    override fun onShareToFriends() {
        if (shareDialog != null) {
            shareDialog?.dismiss()
        }
        SelectFriendActivity.launchWithOperator100(activity)
    }

    /**
     * Looks up the owner to get erbanNo, then shares the room on the chosen platform. The result
     * string or the error message is toasted, and the dialog manager's dialog is dismissed either
     * way through doFinally. Does nothing without a current room.
     */
    override fun onPlatformSelected(platform: Platform) {
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo ?: return
        UserModel.get().getUserInfo(roomInfo.uid)
            .flatMap { userInfo -> ShareModel.get().shareRoom(platform, roomInfo.uid, userInfo.erbanNo, roomInfo.title, roomInfo.avatar) }
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .doFinally { dismissLoading() }
            .subscribe(object : SingleObserver<String> {
                override fun onSuccess(s: String) {
                    toast(s)
                }

                override fun onError(e: Throwable) {
                    toast(e.message)
                }

                override fun onSubscribe(d: Disposable) {}
            })
    }

    /**
     * Copies the room's animation flag into mIsNeedGiftEffect unless haveSelfChange is set, so a
     * self-made change is not overwritten. The binding's game flag always follows the resulting
     * value.
     */
    private fun updateGiftEffect() {
        if (!AvRoomDataManager.get().haveSelfChange && AvRoomDataManager.get().mCurrentRoomInfo != null) AvRoomDataManager.get().mIsNeedGiftEffect =
            AvRoomDataManager.get().mCurrentRoomInfo?.isHasAnimationEffect ?: false
        getBinding().setGameEnabled(AvRoomDataManager.get().mIsNeedGiftEffect)
    }

    /**
     * For example, a count of 0 shows "1" for a regular user but "0" for a super admin. Negative
     * counts are raised to 1 only for non-admins.
     */
    private fun setOnlineCount(onlineCount: Int) {
        // 非超级管理员时，在线人数至少显示为 1
        var onlineCount = onlineCount
        if (SuperAdminUtil.isSuperAdmin()) {
        } else if (onlineCount < 1) {
            onlineCount = 1
        }
        getBinding().nameText.setText(onlineCount.toString())
    }

    /**
     * Pairs the i-th image view with the i-th text view for the top three ranks. Missing ranks
     * load a null avatar and an amount of 0, so a list of two leaves the third slot empty.
     */
    private fun showTopContributors(rankings: List<RoomContributeUserInfo>) {
        val imageViews = arrayListOf(getBinding().closeImage, getBinding().settingImage, getBinding().moreImage)
        val textViews = arrayListOf(getBinding().giftButton, getBinding().shareButton, getBinding().chatButton)
        for (i in imageViews.indices) {
            val imageView = imageViews[i]
            ImageLoader.loadAvatar(imageView, rankings.getOrNull(i)?.avatar)
            val textView = textViews[i]
            textView.setText(NumberFormatUtils.format(rankings.getOrNull(i)?.goldAmount ?: 0))
        }
    }

    /**
     * The first pass uses roomInfo, or the current room when roomInfo is null. The child switch
     * and the second pass read only the argument, so a null argument keeps the current child and
     * binds null before refreshFollowButton and refreshRoomOwner run.
     */
    @SuppressLint("CheckResult")
    fun refreshRoomInfo(roomInfo: RoomInfo?) {
        val currentRoomInfo = roomInfo ?: AvRoomDataManager.get().mCurrentRoomInfo
        if (currentRoomInfo == null) return
        getBinding().setRoomInfo(currentRoomInfo)
        updateGiftEffect()
        getBinding().subtitleView.setText(TextFormatUtil.format(currentRoomInfo.title))
        if (!StringUtil.isEmpty(currentRoomInfo.roomPwd)) {
            getBinding().subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_room_lock, 0)
        } else {
            getBinding().subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        getBinding().timeText.setVisibility(if (AvRoomDataManager.get().isRoomOwner()) View.GONE else View.VISIBLE)
        // followType is set here and again after refreshFollowButton, both times from isRoomFans.
        followType = if (AvRoomDataManager.get().isRoomFans) "2" else "1"
        getBinding().timeText.setText(if (AvRoomDataManager.get().isRoomFans) "已收藏" else "收藏")
        getBinding().timeText.setTextColor(if (AvRoomDataManager.get().isRoomFans) ContextCompat.getColor(mContext, R.color.white) else ContextCompat.getColor(mContext, R.color.white))
        getBinding().timeText.setBackgroundResource(if (AvRoomDataManager.get().isRoomFans) R.drawable.bg_room_follow_room_collected else R.drawable.bg_room_follow_room)
        // 按传入房间的类型选择对应的房间页面
        var fragment = contentFragment
        // Example: type 6 while a HomePartyRoomFragment is shown creates a SingleRoomFragment, and
        // type 6 with a SingleRoomFragment already shown keeps that instance. Every type other
        // than 6 and 7 ends on HomePartyRoomFragment.
        if (roomInfo != null) {
            when (roomInfo.type) {
                6 -> if (fragment !is SingleRoomFragment) {
                    fragment = SingleRoomFragment.newInstance()
                }
                7 -> if (fragment !is GameRoomFragment) {
                    fragment = GameRoomFragment.create()
                }
                else -> if (fragment !is HomePartyRoomFragment) {
                    fragment = HomePartyRoomFragment.newInstance()
                }
            }
        }
        // A transaction is made only when a new instance was created. commitAllowingStateLoss lets
        // the swap run even after the activity state has been saved.
        if (fragment != contentFragment) {
            contentFragment = fragment
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.container, contentFragment!!).commitAllowingStateLoss()
        }
        getBinding().setRoomInfo(roomInfo)
        updateGiftEffect()
        if (roomInfo != null) getBinding().subtitleView.setText(TextFormatUtil.format(roomInfo.title))
        if (roomInfo != null) {
            if (!StringUtil.isEmpty(roomInfo.roomPwd)) {
                getBinding().subtitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_room_lock), null)
            } else {
                getBinding().subtitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
        refreshFollowButton()
        followType = if (AvRoomDataManager.get().isRoomFans) "2" else "1"
        // The owner lookup is asynchronous, so the ID and avatar may change after this method
        // returns.
        refreshRoomOwner()
    }

    /**
     * Binds the already-inflated root view. This must happen before any getBinding call, including
     * the one in the marquee setup.
     */
    override fun onFindViews() {
        binding = DataBindingUtil.bind(mView)
        enableMarquee()
    }

    @SuppressLint("CheckResult")
    override fun initiate() {
        // Without a current room nothing is subscribed here; onResume still subscribes on its own.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return
        }

        // Same rule as updateGiftEffect, applied without touching the binding.
        if (!AvRoomDataManager.get().haveSelfChange) {
            AvRoomDataManager.get().mIsNeedGiftEffect = AvRoomDataManager.get().mCurrentRoomInfo?.isHasAnimationEffect ?: false
        }
        // This lifecycle-bound stream reacts only to events 1 and 10. Gift, magic and message
        // effects are never shown from this path.
        IMNetEaseManager.get().getChatRoomEventObservable()
            .compose(bindToLifecycle())
            .subscribe { roomEvent ->
                if (roomEvent == null) {
                    return@subscribe
                }
                LogUtils.d(roomEvent.getEvent().toString())
                // While resumed, the onResume subscription handles these events.
                if (isResumed()) {
                    return@subscribe
                }
                when (roomEvent.getEvent()) {
                    1 -> {
                        // Event 1 refreshes the online count, posts any notices, then refreshes
                        // the room. Event 10 only refreshes the room.
                        setOnlineCount(AvRoomDataManager.get().mCurrentRoomInfo?.onlineNum ?: 0)
                        sendRoomNotices()
                        refreshRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo)
                    }
                    10 -> refreshRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo)
                    else -> {
                    }
                }
            }
    }

    /**
     * Passes every result on to the current child page, if there is one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = contentFragment
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Header clicks go through onClick by view id. avatarImage instead opens the VIP page and logs
     * a statistic.
     */
    override fun onSetListener() {
        getBinding().logoImage.setOnClickListener(this)
        getBinding().timeText.setOnClickListener(this)
        getBinding().rightLayout.setOnClickListener(this)
        getBinding().leftLayout.setOnClickListener(this)
        getBinding().avatarImage.setOnClickListener { view ->
            VipMainActivity.start(mContext)
            StatisticManager.Instance().onEvent("vip_entrance_room_click", "贵族房间入口点击事件")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowRoomEvent(event: FollowRoomEvent?) {
        refreshFollowButton()
    }

    /**
     * Dispatches by view id; ids not matched below do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                // Back is forwarded only when the host is an AVRoomActivity, but the statistic is
                // logged either way.
                if (activity is AVRoomActivity) requireActivity().onBackPressed()
                StatisticManager.Instance().onEvent("room_return_click", "房间返回按钮点击")
            }
            R.id.ll_rank -> {
                // Reloads the header ranking and logs a CP or multi-person statistic, then opens
                // the full ranking page in a dialog web view.
                loadRoomRanking()
                if (AvRoomDataManager.get().isCpRoom()) {
                    //cp房
                    StatisticManager.Instance().onEvent("cp_room_rankingList_click", "房间榜")
                } else {
                    //多人房
                    StatisticManager.Instance().onEvent("mp_room_rankingList_click", "房间榜")
                }
                DialogWebViewActivity.start(mContext, UriProvider.getRoomRanking())
            }
            R.id.ll_room_info -> {
                RoomOnlineUserActivity.start(activity)
                StatisticManager.Instance().onEvent("room_online_list_click", "房间在线列表点击")
            }
            // requireActivity is cast to AVRoomActivity, so this branch throws ClassCastException
            // under any other host.
            R.id.room_more -> RoomMorePopup.create(requireActivity() as AVRoomActivity).showAtLocation(
                getBinding().getRoot(),
                Gravity.END,
                0,
                0
            )
            R.id.tv_follow_room -> followRoom()
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps the @Subscribe handlers active for
        // the fragment's whole life, not only while it is visible.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Clears the title and shows "ID:0" and an online count of 1 (0 for a super admin) while the
     * new room loads. The intent is forwarded only to a HomePartyRoomFragment child.
     */
    fun onNewIntent(intent: Intent) {
        getBinding().subtitleView.setText("")
        showRoomId(0, 0)
        setOnlineCount(0)
        val fragment = contentFragment
        if (fragment is HomePartyRoomFragment) {
            fragment.onNewIntent(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareRoomEvent(event: ShareRoomEvent?) {
        showShareDialog()
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        IMNetEaseManager.get().getChatRoomEventObservable()
            .compose(bindToLifecycle())
            .subscribe { roomEvent ->
                if (roomEvent == null) {
                    return@subscribe
                }
                when (roomEvent.getEvent()) {
                    1 -> {
                        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                            setOnlineCount(AvRoomDataManager.get().mCurrentRoomInfo?.onlineNum ?: 0)
                        }
                        sendRoomNotices()
                        refreshRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo)
                    }
                    10 -> refreshRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo)
                    // Events 61, 62 and 64 share the lucky-bag handler. Each show* method also
                    // drops null payloads and re-checks isResumed.
                    86 -> {
                        showChatMessageEffect(roomEvent.getChatRoomMessage())
                    }
                    102 -> showRoomMessageEffect(roomEvent.getChatRoomMessage())
                    34 -> showGiftEffect(roomEvent.getGiftReceiveInfo())
                    35 -> showMultiGiftEffect(roomEvent.getMultiGiftReceiveInfo())
                    39 -> showMagicEffect(roomEvent.getMagicReceivedInfo())
                    40 -> showMultiMagicEffect(roomEvent.getMultiMagicReceivedInfo())
                    61, 62, 64 -> showLuckyBagEffect(roomEvent.getLuckygiftMultiReceiverInfo())
                    53 -> showMultiReceiverGiftEffect(roomEvent.getGiftMultiReceiverInfo())
                }
            }
        loadRoomRanking()
    }

    /**
     * Asks the child page to close its dialogs, but only when it is a BaseRoomFragment.
     */
    fun refreshChildRoom() {
        if (contentFragment is BaseRoomFragment<*, *>) {
            (contentFragment as BaseRoomFragment<*, *>).dismissDialogs()
        }
    }

    /**
     * Ignored until the view is bound. Otherwise it refreshes with the given room and updates the
     * background drawn into animationView.
     */
    fun openRoomActivity(roomInfo: RoomInfo?) {
        if (binding == null) return
        refreshRoomInfo(roomInfo)
        AVRoomActivity.updateRoomBackground(mContext, roomInfo, getBinding().animationView, passwordHolder)
    }

    /**
     * Applies the same rule as setOnlineCount, e.g. 0 shows as 1 for non-admins.
     */
    fun updateOnlineCount(count: Int) {
        setOnlineCount(count)
    }

    /**
     * 公屏已关闭或礼物特效已关闭时，向公屏插入对应的提示消息，随后刷新房间榜
     */
    private fun sendRoomNotices() {
        // A closed screen takes precedence: the custom message is inserted, the ranking reloaded,
        // and the method returns, so no gift-effect notice follows. Otherwise a tip is inserted
        // when animation effects are off, and the ranking is reloaded.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get()
                .mCurrentRoomInfo?.isCloseScreen == true
        ) {
            val avRoomInfoAttachment: RoomInfoAttachment = RoomInfoAttachment(20, 203)
            val message: ChatRoomMessage =
                ChatRoomMessageBuilder.createChatRoomCustomMessage(AvRoomDataManager.get().getRoomId().toString(), avRoomInfoAttachment)
            message.setContent("管理员已关闭聊天公屏")
            IMNetEaseManager.get().addCloseScreenMessages(message)
            loadRoomRanking()
            return
        }
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get()
                .mCurrentRoomInfo?.isHasAnimationEffect != true
        ) {
            val chatRoomMessage: ChatRoomMessage = ChatRoomMessageBuilder.createTipMessage("")
            chatRoomMessage.setContent("礼物特效")
            IMNetEaseManager.get().addCloseScreenMessages(chatRoomMessage)
        }
        loadRoomRanking()
    }

    /**
     * Re-applies the gift-effect rule whenever a HasAnimationEffect event arrives; the event's
     * contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateHasAnimation(hasAnimationEffect: HasAnimationEffect?) {
        updateGiftEffect()
    }

    /**
     * This and the following show* methods drop null payloads and act only while resumed. Each
     * then hands its payload to the matching giftView method.
     */
    private fun showChatMessageEffect(chatRoomMessage: ChatRoomMessage?) {
        if (chatRoomMessage == null || !isResumed()) {
            return
        }
        getBinding().giftView.onFansTeamMessage(chatRoomMessage)
    }

    private fun showGiftEffect(giftReceiveInfo: GiftReceiveInfo?) {
        if (giftReceiveInfo == null || !isResumed()) {
            return
        }
        getBinding().giftView.onGiftReceived(giftReceiveInfo)
    }

    private fun showMultiGiftEffect(multiGiftReceiveInfo: MultiGiftReceiveInfo?) {
        if (multiGiftReceiveInfo == null || !isResumed()) {
            return
        }
        getBinding().giftView.onMultiGiftReceived(multiGiftReceiveInfo)
    }

    private fun showLuckyBagEffect(luckyBagGifts: LuckyBagGifts?) {
        if (luckyBagGifts == null || !isResumed()) {
            return
        }
        getBinding().giftView.onLuckyBagReceived(luckyBagGifts)
    }

    private fun showMagicEffect(magicReceiveInfo: MagicReceivedInfo?) {
        if (magicReceiveInfo == null || !isResumed()) {
            return
        }
        getBinding().giftView.onMagicReceived(magicReceiveInfo)
    }

    private fun showMultiReceiverGiftEffect(giftMultiReceiverInfo: GiftMultiReceiverInfo?) {
        if (giftMultiReceiverInfo == null || !isResumed()) {
            return
        }
        getBinding().giftView.onGiftMultiReceived(giftMultiReceiverInfo)
    }

    private fun showMultiMagicEffect(multiMagicReceiverInfo: MultiMagicReceivedInfo?) {
        if (multiMagicReceiverInfo == null || !isResumed()) {
            return
        }
        getBinding().giftView.onMultiMagicReceived(multiMagicReceiverInfo)
    }

    private fun showRoomMessageEffect(chatRoomMessage: ChatRoomMessage?) {
        if (chatRoomMessage == null || !isResumed()) {
            return
        }
        getBinding().giftView.onRoomPrivilegeMessage(chatRoomMessage)
    }

    @SuppressLint("CheckResult")
    private fun followRoom() {
        // The statistic's room_id is the owner's erbanNo once refreshRoomOwner has succeeded, else
        // the room uid. Errors are toasted in doOnError, and the empty error consumer keeps RxJava
        // from raising OnErrorNotImplementedException.
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo ?: return
        val values: MutableMap<String, String> = HashMap()
        values["room_id"] = if (roomOwner != null) roomOwner!!.erbanNo.toString() else roomInfo.uid.toString()
        StatisticManager.Instance().onEvent("room_collect_icon_click", "语音房_收藏顶部按钮", values)
        CollectionRoomModel.get().followRoom(followType, roomInfo.uid)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .doOnError { throwable -> this.showError(throwable) }
            .subscribe({ s -> handleFollowResult(roomInfo, s) }, { })
    }

    /**
     * Fills the top three through showTopContributors, then reloads the same three image views,
     * using default_avatar for missing ranks. For example, with one ranking the second and third
     * slots show the default.
     */
    private fun showContributionRanking(roomContributeDataInfo: RoomContributeDataInfo) {
        val rankings = roomContributeDataInfo.rankings
        showTopContributors(roomContributeDataInfo.rankings)
        val privateImages = listOf(getBinding().closeImage, getBinding().settingImage, getBinding().moreImage)
        for (i in privateImages.indices) {
            val imageView = privateImages[i]
            if (rankings.size > i) {
                ImageLoader.loadAvatar(imageView, rankings[i].avatar)
            } else {
                imageView.setImageResource(R.drawable.default_avatar)
            }
        }
    }

    private fun dismissLoading() {
        getDialogManager().dismissDialog()
    }

    private fun showError(throwable: Throwable) {
        toast(throwable.message)
    }

    /**
     * Flips isRoomFans locally on success without reading the response string. For example, a fan
     * becomes a non-fan and followType becomes "1". The success toast, room tip and statistic
     * follow only a new follow.
     */
    private fun handleFollowResult(roomInfo: RoomInfo, s: String?) {
        val fans = AvRoomDataManager.get().isRoomFans
        AvRoomDataManager.get().isRoomFans = !fans
        followType = if (AvRoomDataManager.get().isRoomFans) "2" else "1"
        refreshFollowButton()
        if (AvRoomDataManager.get().isRoomFans) {
            ToastUtils.show("收藏成功!")
            PraiseModel.get().setFollowRoomSuccessRoomTip(roomInfo.uid)
            StatisticManager.Instance().onEvent("room_follow_button", "语音房_收藏顶部按钮")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): ChatRoomMainFragment {
            // Attaches an empty arguments Bundle to the new instance.
            val fragment = ChatRoomMainFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }
}
