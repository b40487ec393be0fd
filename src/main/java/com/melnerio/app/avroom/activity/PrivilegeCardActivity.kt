/*
 * Builds the privilege card screen. It has a title bar, a tip sentence whose detail phrase opens
 * an instructions web page, a button that opens the card-creation dialog, and a tab strip above a
 * ViewPager2 of PrivilegeCardFragment lists. init runs these setup steps in order. initViewPager
 * builds a list of fragments and a list of tab titles whose positions must match, then gives the
 * titles to a navigator adapter whose clicks change the pager page. MagicIndicatorBinder then ties
 * the indicator to the pager, so swiping also moves the tab highlight.
 */
package com.melnerio.app.avroom.activity

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.databinding.PrivilegeBinding
import app.home.ui2.ImageTitleAdapter
import com.netease.nim.uikit.StatusBarUtil
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.avroom.dialog.CreatePrivilegeCardDialog
import com.melnerio.app.avroom.fragment.PrivilegeCardFragment
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.ui.webview.CommonWebViewActivity
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.melnerio.core.UriProvider
import pager.PageStateAdapter
import annotation.TypeId
import ui.span.ColoredClickableSpan
import indicator.MagicIndicatorBinder
import java.util.ArrayList

@TypeId(R.layout.activity_privilege)
class PrivilegeCardActivity : BaseViewBindingActivity<PrivilegeBinding>() {

    override fun needSteepStateBar(): Boolean {
        return true
    }

    /**
     * The base setup runs first, so the transparent bar and light-mode styling are the last
     * settings applied.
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
                    PrivilegeCardActivity::class.java
                )
            )
        }
    }

    override fun init() {
        initTitleBar(getString(R.string.privilege_card))
        initPrivilegeTip()
        initViewPager()
        binding.newCreateText.setOnClickListener {
            CreatePrivilegeCardDialog.create()
                .show(this)
        }
    }

    private fun initPrivilegeTip() {
        val detail = getString(R.string.privilege_card_detail)
        // The detail phrase is formatted into the full sentence, and its position is then looked
        // up so that only that phrase is clickable. If the sentence were "Read and agree to X"
        // with detail "X", startIndex is 18 and the span covers 18 until 19. The formatted
        // sentence must contain detail, because indexOf returns -1 otherwise.
        val title = getString(R.string.Read_and_agree_to_the_privilege_card, detail)
        val spannableString = SpannableString(title)
        val startIndex = title.indexOf(detail)
        val color = ContextCompat.getColor(context, R.color.text_normal_282828)
        spannableString.setSpan(
            LinkSpan(color),
            startIndex,
            startIndex + detail.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.protocolText.text = spannableString
        // A highlight color of 0 stops a tinted block from being drawn behind the phrase when it
        // is tapped. LinkMovementMethod is what passes touches on to LinkSpan.onClick.
        binding.protocolText.highlightColor = 0
        binding.protocolText.movementMethod = LinkMovementMethod()
    }

    private fun initViewPager() {
        // Fragments and tips are parallel lists, so index i of each describes the same tab. The
        // arguments "2", "0", "3" and "1" line up with the not passed, under review, expired and
        // in effect titles. These are the same status codes that PrivilegeCardAdapter maps for
        // cardStatus.
        val fragments = ArrayList<PrivilegeCardFragment>(5)
        fragments.add(PrivilegeCardFragment.newInstance(""))
        fragments.add(PrivilegeCardFragment.newInstance("2"))
        fragments.add(PrivilegeCardFragment.newInstance("0"))
        fragments.add(PrivilegeCardFragment.newInstance("3"))
        fragments.add(PrivilegeCardFragment.newInstance("1"))

        val tips = ArrayList<String>(5)
        tips.add(getString(R.string.all))
        tips.add(getString(R.string.not_pass))
        tips.add(getString(R.string.under_review))
        tips.add(getString(R.string.have_expired))
        tips.add(getString(R.string.In_effect))

        val commonNavigator = CommonNavigator(context)
        commonNavigator.setTitleMargin(ScreenUtil.dip2px(2f))
        val listTitle = ImageTitleAdapter(context, tips)
        // A title click only sets the pager's current item. The binder below then moves the
        // indicator to match.
        listTitle.setItemClickListener { index, _ -> binding.viewPager.currentItem = index }
        listTitle.setTitleTextSize(16)
        listTitle.setMinScale(0.875f)
        listTitle.setSelectedColor(ContextCompat.getColor(this, R.color.color_2B2D33))
        listTitle.setNormalColor(ContextCompat.getColor(this, R.color.color_A2A7B8))
        listTitle.setIndicatorIconRes(R.drawable.ic_home_indicator_center)
        commonNavigator.isTitleWrapContent = true
        commonNavigator.adapter = listTitle
        binding.magicIndicator.navigator = commonNavigator
        // SHOW_DIVIDER_MIDDLE draws dividers only between titles and not at either end of the
        // strip.
        commonNavigator.titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

        // PageStateAdapter gets the activity's fragment manager and lifecycle along with the
        // fragment list built above.
        binding.viewPager.adapter =
            PageStateAdapter(supportFragmentManager, lifecycle, fragments)
        MagicIndicatorBinder.bindViewPager2(binding.magicIndicator, binding.viewPager)
    }

    /**
     * LinkSpan is an inner class so it can reach the activity for the color and the context. On a
     * click it makes the TextView's highlight transparent again, then opens the privilege
     * instructions address in CommonWebViewActivity.
     */
    inner class LinkSpan(color: Int) : ColoredClickableSpan(color) {
        override fun onClick(widget: View) {
            if (widget is TextView) {
                widget.setHighlightColor(ContextCompat.getColor(this@PrivilegeCardActivity, android.R.color.transparent))
            }
            CommonWebViewActivity.start(context, UriProvider.getPrivilegeInstructions())
        }
    }
}
