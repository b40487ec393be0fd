/*
 * Shows order records on two ViewPager2 pages, each an OrderRecordFragment built with argument "0"
 * or "1", under a CommonNavigator tab bar. Tab clicks move the pager, and the page-change callback
 * feeds scroll and selection back to the indicator, so the two stay in step. The selected page is
 * saved under the "order_record" preference key and restored when the screen opens. The activity
 * registers with EventBus in init and unregisters in onDestroy.
 */
package com.melnerio.app.home.activity

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.home.fragment.OrderRecordFragment
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.melnerio.core.utils.SharedPreferenceUtils
import databinding.ActivityOrderRecordBinding
import app.home.ui2.ImageTitleAdapter
import pager.PageStateAdapter
import org.greenrobot.eventbus.EventBus

class OrderRecordActivity : BaseViewBindingActivity<ActivityOrderRecordBinding>() {

  override fun init() {
    EventBus.getDefault().register(this)
    initTitleBar("订单记录")
    initViewPager()
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  private fun initViewPager() {
    // Fragment order must match tabList order, since tab index i selects page i.
    val list: MutableList<Fragment> = ArrayList(2)
    list.add(OrderRecordFragment.newInstance("0"))
    list.add(OrderRecordFragment.newInstance("1"))
    val tabList: MutableList<String> = ArrayList(2)
    tabList.add("我发起的")
    tabList.add("我收到的")
    val commonNavigator = CommonNavigator(context)
    commonNavigator.isAdjustMode = true
    val adapter = ImageTitleAdapter(context, tabList)
    // Tab taps route through onTabSelected, which only moves the pager; the indicator then updates
    // from the pager callback.
    adapter.setItemClickListener { index, view -> onTabSelected(this, index, view) }
    adapter.titleTextSize = 16
    adapter.minScale = 0.875f
    adapter.selectedColor = ContextCompat.getColor(this, R.color.color_2B2D33)
    adapter.normalColor = ContextCompat.getColor(this, R.color.color_A2A7B8)
    adapter.setIndicatorIconRes(R.drawable.ic_home_indicator_center)
    commonNavigator.isTitleWrapContent = true
    commonNavigator.adapter = adapter
    binding.magicIndicator.navigator = commonNavigator
    // Dividers go only between titles, so nothing is drawn before the first tab or after the last.
    commonNavigator.titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    binding.viewPager.adapter = PageStateAdapter(supportFragmentManager, lifecycle, list)
    // Defaults to page 0 on first launch, when nothing is saved yet.
    val lastIndex = SharedPreferenceUtils.getInt("order_record", 0)
    binding.viewPager.currentItem = lastIndex
    // The page-change callback is registered only below, so the indicator must be told directly
    // about the restored page or it would stay on the first tab.
    binding.magicIndicator.dispatchPageSelected(lastIndex)
    binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      override fun onPageScrollStateChanged(state: Int) {
        binding.magicIndicator.dispatchScrollState(state)
      }

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        binding.magicIndicator.dispatchPageScrolled(position, positionOffset, positionOffsetPixels)
      }

      override fun onPageSelected(position: Int) {
        binding.magicIndicator.dispatchPageSelected(position)
        // Saves every selection, so the next launch reopens the last viewed page.
        SharedPreferenceUtils.putInt("order_record", position)
      }
    })
  }

  /**
   * ViewPager2's one-argument setCurrentItem scrolls smoothly to the tapped tab's page.
   */
  private fun onTabSelected(activity: OrderRecordActivity, index: Int, view: TextView) {
    activity.binding.viewPager.setCurrentItem(index)
  }

  override fun setStatusBar() {
    super.setStatusBar()
    StatusBarUtil.transparencyBar(this)
    StatusBarUtil.StatusBarLightMode(this)
  }

  override fun needSteepStateBar(): Boolean {
    return true
  }

  companion object {
    @JvmStatic
    fun start(context: Context) {
      // Needs no extras; the saved preference decides which page opens.
      context.startActivity(Intent(context, OrderRecordActivity::class.java))
    }
  }
}
