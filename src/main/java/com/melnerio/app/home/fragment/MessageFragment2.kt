package com.melnerio.app.home.fragment

import app.home.ui2.ImageTitleAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.ui.im.friend.FriendListFragment
import com.melnerio.app.ui.im.recent.MessageHomeFragment
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import app.databinding.MessageFragmentBinding
import app.dialog3.CommonDialog
import event.ClearUnreadEvent
import indicator.MagicIndicatorBinder
import org.greenrobot.eventbus.EventBus
import room2.TabFragmentWithBehaviorAdapter

/**
 * 首页 消息
 *
 */
class MessageFragment2 : BaseViewBindingFragment<MessageFragmentBinding>(), ImageTitleAdapter.TitleClickListener {

    /**
     * Page order must match the titles in init: index 0 is messages, index 1 is friends.
     */
    private val fragments = ArrayList<Fragment>()
    private var currentTab = 0


    /**
     * Called from init with a null view. It only moves the pager, so the view is not used.
     */
    override fun onItemClick(index: Int, view: TextView?) {
        currentTab = index
        binding.viewpager.currentItem = currentTab
    }

    override fun init() {

        // The title order here must match the order pages are added to fragments.
        val merge = arrayListOf("消息", "好友")

        // vp
        fragments.clear()
        // fragments is cleared first so that running init again does not double the pages.
        fragments.add(MessageHomeFragment())
        fragments.add(FriendListFragment())
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isTitleWrapContent = true
        commonNavigator.titleMargin = ScreenUtil.dip2px(6f)
        val titleAdapter = ImageTitleAdapter(context, merge)
        titleAdapter.setTitleTextSize(16)
        titleAdapter.setMinScale(0.85f)
        titleAdapter.indicatorIconRes = R.drawable.ic_home_indicator_center
        titleAdapter.setItemClickListener(this)
        commonNavigator.adapter = titleAdapter
        binding.indicator.navigator = commonNavigator
        // A limit of 2 keeps both pages alive while swiping.
        binding.viewpager.setOffscreenPageLimit(2)
        binding.viewpager.adapter = TabFragmentWithBehaviorAdapter(childFragmentManager, fragments)
        MagicIndicatorBinder.bindViewPager(binding.indicator, binding.viewpager)
        // Moves the pager to currentTab, which is a field, so a rerun of init returns to the last
        // tab.
        onItemClick(currentTab, null)

        binding.clearUnreadBtn.setOnClickListener {
            // The dialog only appears when the unread count is above 0. Confirming only posts
            // ClearUnreadEvent; this fragment clears nothing itself.
            if (NIMClient.getService(MsgService::class.java).totalUnreadCount > 0) {
                dialogManager.showTitledDialog(
                    getString(R.string.tips_clear_unread_count),
                    getString(R.string.tips_ok_label_clear),
                    getString(R.string.text_canle),
                    object : CommonDialog.CancelAdapter() {
                        override fun onOk() {
                            EventBus.getDefault().post(ClearUnreadEvent())
                        }
                    })
            } else {
                toast("暂无未读消息需要清理")
            }

        }


    }

    companion object
}
