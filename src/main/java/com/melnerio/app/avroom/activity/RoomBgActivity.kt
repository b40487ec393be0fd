/*
 * Builds the room background screen. It has a title bar and two tabs, recommended and exclusive,
 * each backed by a RoomBgFragment in a ViewPager2. Clicking a tab title moves the pager, and
 * MagicIndicatorBinder moves the tab highlight when the user swipes. The fragment list and the
 * title list are parallel, so their order must change together.
 */
package com.melnerio.app.avroom.activity

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.databinding.ActivityRoomBgBinding
import app.home.ui2.ImageTitleAdapter
import com.netease.nim.uikit.StatusBarUtil
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.avroom.fragment.RoomBgFragment
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import pager.PageStateAdapter
import annotation.TypeId
import indicator.MagicIndicatorBinder
import java.util.ArrayList

@TypeId(R.layout.activity_room_bg)
class RoomBgActivity : BaseViewBindingActivity<ActivityRoomBgBinding>() {
    override fun needSteepStateBar(): Boolean {
        return true
    }

    /**
     * The base status-bar setup runs before the bar is made transparent with light-mode styling.
     */
    override fun setStatusBar() {
        super.setStatusBar()
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    RoomBgActivity::class.java
                )
            )
        }
    }

    override fun init() {
        initTitleBar(getString(R.string.room_bg))
        initViewPager()
    }

    private fun initViewPager() {
        // Index 0 pairs argument "0" with the recommended title, and index 1 pairs "1" with the
        // exclusive title.
        val fragments = ArrayList<RoomBgFragment>(2)
        fragments.add(RoomBgFragment.newInstance("0"))
        fragments.add(RoomBgFragment.newInstance("1"))

        val tips = ArrayList<String>(2)
        tips.add(getString(R.string.room_bg_recommend))
        tips.add(getString(R.string.room_bg_exclusive))

        val commonNavigator = CommonNavigator(context)
        commonNavigator.setTitleMargin(ScreenUtil.dip2px(2f))
        val listTitle = ImageTitleAdapter(context, tips)
        // Tapping a title only changes the pager page. The binder below keeps the indicator in
        // step.
        listTitle.setItemClickListener { index, _ -> binding.viewPager.currentItem = index }
        listTitle.setTitleTextSize(16)
        listTitle.setMinScale(0.875f)
        listTitle.setSelectedColor(ContextCompat.getColor(this, R.color.color_2B2D33))
        listTitle.setNormalColor(ContextCompat.getColor(this, R.color.color_A2A7B8))
        listTitle.setIndicatorIconRes(R.drawable.ic_home_indicator_center)
        commonNavigator.isTitleWrapContent = true
        commonNavigator.adapter = listTitle
        binding.magicIndicator.navigator = commonNavigator
        commonNavigator.titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

        // The adapter must be set before bindViewPager2 links the indicator to this pager.
        binding.viewPager.adapter = PageStateAdapter(supportFragmentManager, lifecycle, fragments)
        MagicIndicatorBinder.bindViewPager2(binding.magicIndicator, binding.viewPager)
    }
}
