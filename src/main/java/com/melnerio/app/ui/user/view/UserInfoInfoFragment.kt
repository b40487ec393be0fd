/*
 * Shows two parts of a user profile: a two-tab gift pager and a horizontal row of skill cards. The
 * fragment shares UserInfoViewModel with its host activity, which owns userId and the skills list.
 * It never requests skills itself. Each list the ViewModel publishes goes through showSkills. That
 * method passes the card with cardId 8 to the host UserInfoActivity and then either hides the
 * section or refills one reused adapter. Card and empty-view clicks open SkillHomeActivity,
 * passing 0 when the profile is the logged-in user's own and 1 otherwise.
 */
package com.melnerio.app.ui.user.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import annotation.TypeId
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.skill.activity.SkillHomeActivity
import com.melnerio.app.ui.user.UserGiftActivity
import com.melnerio.app.ui.user.UserInfoActivity
import com.melnerio.app.ui.user.adapter.FragmentListPagerAdapter
import com.melnerio.app.ui.user.adapter.SkillCardAdapter
import com.melnerio.app.ui.user.viewmodel.UserInfoViewModel
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.user.bean.UserInfoSkillEntity
import databinding.FragmentUserinfoUserinfoBinding
import decoration.SpaceItemDecoration
import app.user.profile.UserGiftFragment
import indicator.MagicIndicatorBinder
import app.home.ui2.ImageTitleAdapter
import com.quaratra.utils.DensityUtils

@TypeId(R.layout.fragment_userinfo_userinfo)
class UserInfoInfoFragment : BaseViewBindingFragment<FragmentUserinfoUserinfoBinding>(), View.OnClickListener {

    /**
     * activityViewModels scopes this to the host activity, so userId and skills here are the same
     * instance the activity and its other fragments use.
     */
    private val viewModel: UserInfoViewModel by activityViewModels()
    /**
     * Stays null until the first showSkills call that does not hide the section, so the item
     * decoration and layout manager are attached only once.
     */
    private var skillCardAdapter: SkillCardAdapter? = null

    override fun init() {
        initGiftTabs()

        // Every new skills list rebuilds the skill section, so reloading in the ViewModel is
        // enough to refresh it.
        viewModel.skills.observe(this) { skills ->
            showSkills(skills)
        }

        binding.ivMoreGift.setOnClickListener(this)
    }

    /** ① 礼物 */

    private fun initGiftTabs() {
        val viewPager = binding.viewPagerGift
        val magicIndicator = binding.magicIndicatorGift
        val names: MutableList<String> = mutableListOf()
        val fragments: MutableList<Fragment> = arrayListOf()
        // Page order must match the title order added below, because a tab's index is used
        // directly as the pager position.
        val fragment1 = UserGiftFragment.newInstance(1, false)
        fragments.add(fragment1)

        val fragment2 = UserGiftFragment.newInstance(2, false)
        fragments.add(fragment2)
        val fragmentListPagerAdapter = FragmentListPagerAdapter(
            childFragmentManager,
            fragments
        )

        names.add("普通礼物")
        names.add("幸运礼物")
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isTitleWrapContent = true
        commonNavigator.titleMargin = ScreenUtil.dip2px(7f)
        val titleAdapter: ImageTitleAdapter = ImageTitleAdapter(context, names)
        // A tab click only moves the pager to that index; the title view passed in is ignored.
        titleAdapter.setItemClickListener { position, spTabTitleView ->
            switchGiftPage(
                viewPager,
                position,
                spTabTitleView
            )
        }

        titleAdapter.titleTextSize = 14
        titleAdapter.setMinScale(1.0f)
        titleAdapter.indicatorIconRes = R.drawable.ic_home_indicator_center
        commonNavigator.adapter = titleAdapter


        magicIndicator.navigator = commonNavigator
        commonNavigator.titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

        // With the limit equal to the page count (2), both gift pages stay alive while swiping
        // instead of being recreated.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = fragmentListPagerAdapter
        //将MagicIndicator和ViewPager进行绑定
        MagicIndicatorBinder.bindViewPager(magicIndicator, viewPager)
    }

    /**
     * The pager is force-unwrapped; the only caller passes the binding's non-null view.
     */
    private fun switchGiftPage(viewPager: ViewPager?, position: Int, textView: TextView?) {
        viewPager!!.currentItem = position
    }

    /** ② 技能 */

    private fun showSkills(skills: List<UserInfoSkillEntity>) {
        // Only the first match is pulled out: for [cardId 3, 8, 8] the first 8 is handed to the
        // activity and removed, while the second 8 and the 3 stay in the row.
        val skinSkill = skills.firstOrNull { it.cardId == 8 }
        val displaySkills = skills.toMutableList()
        if (skinSkill != null) {
            (activity as? UserInfoActivity)?.bindSkill(skinSkill)
            displaySkills.remove(skinSkill)
        }
        // A visitor sees no section when nothing is left, while the owner always sees it so the
        // empty view can lead to adding cards.
        if (viewModel.userId != AuthModel.get().currentUid && displaySkills.isEmpty()) {
            binding.llSkill.visibility = View.GONE
            return
        }
        binding.llSkill.visibility = View.VISIBLE
        // The adapter is built once; later emissions only swap its data.
        if (skillCardAdapter == null) {
            skillCardAdapter = SkillCardAdapter(mContext).apply {
                setHeaderAndEmpty(true)
                setOnItemClickListener { adapter, view, position ->
                    onSkillItemClick(
                        adapter,
                        view,
                        position
                    )
                }
            }
            binding.rvSkill.addItemDecoration(SpaceItemDecoration(mContext, 8))
            binding.rvSkill.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            binding.rvSkill.adapter = skillCardAdapter
        }
        // A new empty view is built each time an empty list arrives, so its click behaviour
        // follows the current owner check.
        if (displaySkills.isEmpty()) {
            skillCardAdapter?.emptyView = createEmptySkillView()
        }
        skillCardAdapter?.setNewData(displaySkills)
    }

    /**
     * Position is ignored, so every card opens the same skill home for this profile's userId.
     */
    private fun onSkillItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val isSelf = viewModel.userId == AuthModel.get().currentUid
        SkillHomeActivity.start(mContext, if (isSelf) 0 else 1, viewModel.userId)
    }

    /**
     * Builds a 47dp-tall centred message on a rounded 8dp background.
     */
    private fun createEmptySkillView(): View {
        val textView = TextView(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(mContext, 47.0)
            )
            gravity = Gravity.CENTER
            setTextColor(mContext.resources.getColor(R.color.color_666666))
            text = "还未添加技能卡喔"
            textSize = 12f

        }
        val round = DensityUtils.dip2px(mContext, 8.0)
        val gradientDrawable = GradientDrawable().apply {
            cornerRadius = round.toFloat()
            setColor(Color.parseColor("#F4F7FF"))
        }
        textView.background = gradientDrawable
        // Only the owner gets a clickable view with a right arrow; the 10dp right padding keeps
        // the arrow off the rounded edge.
        if (viewModel.userId == AuthModel.get().currentUid) {
            textView.setOnClickListener {
                openSkillHome(it)
            }

            textView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                R.drawable.ic_userinfo_arrow_right, 0
            )
            textView.setPadding(0, 0, ScreenUtil.dip2px(10f), 0)
        }
        return textView
    }

    private fun openSkillHome(view: View?) {
        // Mode 0 is fixed here because this listener is attached only on the owner's own profile.
        SkillHomeActivity.start(mContext, 0, viewModel.userId)
    }

    override fun onClick(view: View) {
        // Only iv_more_gift registers this listener, so other ids fall through the when and do
        // nothing.
        when (view.id) {
            R.id.iv_more_gift -> startActivity(Intent(mContext, UserGiftActivity::class.java))
        }
    }
}
