/*
 * Builds the message home screen. It embeds a RecentContactsFragment for conversations and shows a
 * horizontal strip of followed users who are in rooms. It also offers three official-account
 * entries and a find-newbie entry. init wires the child fragment and adapter and starts the first
 * loads; EventBus subscriptions repeat those loads after login, praise or unread-count events.
 * officialMsgUids is filled asynchronously from InitialModel, so the official entries fall back to
 * a toast until it arrives. The newbie red dot follows a shared-preference flag that a click sets
 * to true, and the newbie entry is shown only when the user's charm level reaches a configured
 * threshold.
 */
package com.melnerio.app.ui.im.recent

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.RecentListFragmentBinding
import com.netease.nim.uikit.business.recent.RecentContactsCallback
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.room_chat.activity.RoomNewbieActivity
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity
import com.melnerio.app.ui.im.recent.adapter.AttentionInRoomAdapter
import com.melnerio.core.initial.InitialModel
import com.melnerio.core.praise.event.PraiseEvent
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.user.AttentionModel
import com.melnerio.core.user.UserModel
import com.melnerio.core.user.bean.AttentionInfo
import com.melnerio.core.user.bean.UserInfo
import com.melnerio.core.user.event.LoadLoginUserInfoEvent
import com.melnerio.core.utils.SharedPreferenceUtils
import com.melnerio.core.utils.toast
import com.melnerio.core.utils.net.io2main
import com.melnerio.library.utils.ClickUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageHomeFragment : BaseViewBindingFragment<RecentListFragmentBinding>() {
    private lateinit var recentContactsFragment: RecentContactsFragment
    private lateinit var attentionInRoomAdapter: AttentionInRoomAdapter
    private val newbieClickedKey = "share_pref_is_newbie_clicked"
    private var lastClickTime = 0L
    private var officialMsgUids: List<String>? = null

    @SuppressLint("CheckResult")
    override fun init() {
        // Paired with the unregister in onDestroyView, so the event handlers below only run while
        // the view exists.
        EventBus.getDefault().register(this)
        recentContactsFragment = RecentContactsFragment.newInstance(false)
        childFragmentManager.beginTransaction()
            .replace(R.id.recent_container, recentContactsFragment)
            .commitAllowingStateLoss()
        recentContactsFragment.setCallback(object : RecentContactsCallback {
            override fun onUnreadCountChange(i: Int) {

            }

            override fun onItemClick(recent: RecentContact) {
                // A second tap within 800 ms is dropped, so one tap opens one chat; only P2P
                // sessions open anything, and other session types are ignored.
                if (ClickUtils.isFastDoubleClick(800)) {
                    return
                }
                if (recent.sessionType == SessionTypeEnum.P2P) {
                    NimP2PMessageActivity.start(mContext, recent.contactId)
                }
            }

            override fun onRecentContactsLoaded() {

            }
        })
        loadMsgFansList()
        // The uids arrive asynchronously; until this emits, openOfficialChatAt sees null and shows
        // a toast. On error the stack trace is only printed and the list stays null.
        InitialModel.get().initInfo.io2main().subscribe({ initInfo ->
            officialMsgUids = initInfo.officialMsgUids
        }, { throwable ->
            throwable.printStackTrace()
        })
        attentionInRoomAdapter = AttentionInRoomAdapter()
        binding.attentionList.adapter = attentionInRoomAdapter

        binding.attentionList.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        attentionInRoomAdapter.setOnItemClickListener { adapter, view, position ->
            val item = attentionInRoomAdapter.getItem(position)
            // Only a followed user who is in a room (userInRoom, the room's owner uid) leads there.
            val room = item?.userInRoom
            if (item != null && room != null) {
                // The room owner's uid is passed as the room to enter, with source code 2 and the
                // followed user's nick and uid as extra arguments.
                mContext?.let { context ->
                    AVRoomActivity.startRoomWithSource(
                        context,
                        room.uid,
                        2,
                        item.nick,
                        item.uid.toString()
                    )
                }
            }
        }

        // A missing key reads as false, so a user who has never tapped the entry sees the red dot.
        val booleanValue: Boolean = SharedPreferenceUtils.get(newbieClickedKey, false) as Boolean
        binding.findNewRedDot.visibility = if (booleanValue) View.GONE else View.VISIBLE
        loadCurrentUserLevel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("CheckResult")
    private fun loadCurrentUserLevel() {
        UserModel.get().currentUserInfo.subscribe { userInfo ->
            updateNewbieEntryVisibility(userInfo)
        }
    }

    private fun updateNewbieEntryVisibility(userInfo: UserInfo?) {
        // With no user or no level info, the layout keeps its current visibility; otherwise a
        // charmLevelSeq of 5 against a threshold of 5 shows it, and 4 hides it.
        val levelVo = userInfo?.userLevelVo ?: return
        binding.findNewLayout.visibility =
            if (levelVo.charmLevelSeq >= InitialModel.get().findNewbieCharmLevel) View.VISIBLE else View.GONE
    }

    private fun onFindNewbieClick(view: View) {
        val now = System.currentTimeMillis()
        // Taps within 1000 ms of the last accepted tap are dropped; lastClickTime starts at 0, so
        // the first tap always passes.
        if (now - lastClickTime < 1000) return
        lastClickTime = now
        SharedPreferenceUtils.put(newbieClickedKey, true)
        binding.findNewRedDot.visibility = View.GONE
        RoomNewbieActivity.start(activity, false)
        StatisticManager.Instance().onEvent("room_message_findnew", "消息页_发现萌新")
    }

    private fun openOfficialChatAt(index: Int) {
        // Indexes 0, 1 and 2 come from the communique, notice and tips entries; an index past the
        // list's end gives null through getOrNull and shows the same toast as an unloaded list.
        val uid = officialMsgUids?.getOrNull(index)
        if (uid != null) {
            NimP2PMessageActivity.start(mContext, uid)
        } else {
            "数据初始化中,请稍后~".toast()
        }
    }

    override fun onSetListener() {
        binding.findNewLayout.setOnClickListener { view -> onFindNewbieClick(view) }
        binding.communiqueText.setOnClickListener { openOfficialChatAt(0) }
        binding.noticeText.setOnClickListener { openOfficialChatAt(1) }
        binding.tipsText.setOnClickListener { openOfficialChatAt(2) }
    }

    /**
     * onLoginUserInfoUpdateEvent takes the same event type, so one LoadLoginUserInfoEvent reloads
     * the level and fans strip and also refreshes the recent list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoadLoginUserInfoEvent) {
        loadCurrentUserLevel()
        loadMsgFansList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginUserInfoUpdateEvent(event: LoadLoginUserInfoEvent) {
        // 更新一遍RecentFragment
        recentContactsFragment.refreshMessages(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPraise(event: PraiseEvent) {
        loadMsgFansList()
    }


    @SuppressLint("CheckResult")
    private fun loadMsgFansList() {
        // bindToLifecycle ties the request to the fragment's lifecycle; a null list, which
        // includes the error case, or an empty list hides the whole attention section.
        AttentionModel.get().msgFansList
            .compose(bindToLifecycle())
            .subscribe { attentionInfos: List<AttentionInfo>?, throwable: Throwable? ->
                if (attentionInfos != null && attentionInfos.isNotEmpty()) {
                    binding.attentionLayout.visibility = View.VISIBLE
                    attentionInRoomAdapter.setNewData(attentionInfos)
                } else {
                    binding.attentionLayout.visibility = View.GONE
                }
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceUnreadChangedEvent(event: ServiceUnreadEvent) {
        // The type picks which official entry's badge changes; a count of 0 or less uses
        // INVISIBLE, so the badge keeps its space; type 2 only toggles visibility and leaves its
        // text as is; other types are ignored.
        when (event.type) {
            0 -> {
                binding.communiqueRedDot.visibility =
                    if (event.count > 0) View.VISIBLE else View.INVISIBLE
                binding.communiqueRedDot.text = event.count.toString()
            }

            1 -> {
                binding.noticeRedDot.visibility =
                    if (event.count > 0) View.VISIBLE else View.INVISIBLE
                binding.noticeRedDot.text = event.count.toString()
            }

            2 -> {
                binding.tipsRedDot.visibility =
                    if (event.count > 0) View.VISIBLE else View.INVISIBLE
            }

            else -> {

            }
        }
    }

}
