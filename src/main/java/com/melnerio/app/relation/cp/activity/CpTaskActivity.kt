/*
 * Shows the current user's CP task screen: a header with both avatars, the level and a progress
 * bar with a positioned value label, a two-tab pager of task fragments, and a stack of
 * introduction panels built from string arrays. init attaches observers to the view model's
 * loading and task LiveData, then requests data for the logged-in uid. Each task entity pushed
 * back redraws the header through bindCpInfo. initTabs wires the pager, the indicator and title
 * clicks together.
 */
package com.melnerio.app.relation.cp.activity

import app.ui.pager.PagerFragmentAdapter
import com.melnerio.app.ui.user.adapter.TitleNavigatorAdapter
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.netease.nim.uikit.StatusBarUtil
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseBindingActivity
import com.melnerio.app.base.BaseFragment
import com.melnerio.app.relation.cp.fragment.CpTaskFragment
import com.melnerio.app.relation.cp.viewmodel.CpViewModel
import com.melnerio.app.relation.cp.widget.CpTaskDescriptionView
import com.melnerio.app.ui.widget.OnPageChangeListenerAdapter
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.relation.cp.CpTaskEntity
import app.databinding.ActivityCpTaskBinding
import app.image.ImageSizer
import indicator.MagicIndicatorBinder
import annotation.TypeId
import ext.BoolToVisibility

@TypeId(R.layout.activity_cp_task)
class CpTaskActivity : BaseBindingActivity<ActivityCpTaskBinding>(), TitleNavigatorAdapter.OnTitleClickListener {

    companion object {

        /**
         * Needs no extras; the screen loads its own data for the current user.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CpTaskActivity::class.java))
        }
    }

    /**
     * Created lazily on first access and kept across configuration changes by the activity's
     * ViewModelStore.
     */
    private val viewModel by viewModels<CpViewModel>()

    override fun init() {
        initTitleBar("关系任务")
        // Observers are attached before the request is made so the loading dialog and the returned
        // entity are handled from the first emission; both stop with the activity lifecycle.
        viewModel.loadingLiveData.observe(this) { showLoading2(it) }
        viewModel.cpTask.observe(this) { onEntityChanged(it) }
        viewModel.cpTaskProcess(AuthModel.get().currentUid)
        // The tabs and intro panels don't depend on the task data, so they are built right away
        // while it loads.
        initTabs()
        addIntroduceViews()
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // Applied after the base setup: the status bar is made transparent, then switched to light
        // mode so its icons stay readable on a light background.
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
    }

    override fun needSteepStateBar(): Boolean {
        return true
    }

    /**
     * Toggles the shared loading dialog; false dismisses whatever dialog dialogManager is showing.
     */
    private fun showLoading2(show: Boolean) {
        if (show) {
            dialogManager.showLoadingDefault(this)
        } else {
            dialogManager.dismissDialog()
        }
    }

    private fun onEntityChanged(entity: CpTaskEntity) {
        bindCpInfo(entity)
    }

    /**
     * Builds one intro panel per entry in cp_task_title, reading the text at the same index from
     * cp_task_content, so that array must be at least as long. Panels 2 and 3 also show a task
     * table from the intimacy and privilege arrays; the other panels keep the layout's default
     * visibility for that table.
     */
    private fun addIntroduceViews() {
        val titles = resources.getStringArray(R.array.cp_task_title)
        val contents = resources.getStringArray(R.array.cp_task_content)
        val intimacyTitles = resources.getStringArray(R.array.cp_task_intimacy_title)
        val intimacyContents = resources.getStringArray(R.array.cp_task_intimacy_content)
        val privilegeTitles = resources.getStringArray(R.array.cp_task_privilege_title)
        val privilegeContents = resources.getStringArray(R.array.cp_task_privilege_content)
        for (i in titles.indices) {
            // Inflated with no parent, so the root's layout_ attributes are not applied; the
            // container supplies default layout params when the view is added.
            val view = layoutInflater.inflate(R.layout.layout_cp_task_introduce, null, false)
            val tvTitle = view.findViewById<TextView>(R.id.tv_cp_level_title)!!
            tvTitle.text = titles[i]
            val tvContent = view.findViewById<TextView>(R.id.tv_cp_level_content)!!
            tvContent.text = contents[i]
            val tasksView: CpTaskDescriptionView = view.findViewById(R.id.taskView)!!
            when (i) {
                2 -> {
                    tasksView.bindTasks(
                        "CP等级",
                        "亲密值",
                        CpTaskDescriptionView.TaskEntity.createTaskList(intimacyTitles, intimacyContents)
                    )
                    tasksView.setVisibility(View.VISIBLE)
                }
                3 -> {
                    tasksView.bindTasks(
                        "CP等级",
                        "等级特权",
                        CpTaskDescriptionView.TaskEntity.createTaskList(privilegeTitles, privilegeContents)
                    )
                    tasksView.setVisibility(View.VISIBLE)
                }
            }
            mBinding.introduceContainer.addView(view)
        }
    }

    /**
     * Runs on every emission of the task LiveData and redraws the whole header from that one
     * entity.
     */
    private fun bindCpInfo(entity: CpTaskEntity) {

        ImageSizer.loadDefault(mBinding.ivCpAvatar, entity.cpAvatar)
        ImageSizer.loadDefault(mBinding.ivAvatar, entity.avatar)

        mBinding.tvCpLevel.text = String.format(resources.getString(R.string.cp_level, entity.cpLevel.toString()))
        // Percent of the way to the next level, truncated: 150 of 400 gives 37.5, so 37. A
        // next-level value of 0 makes the division Infinity or NaN, which toInt turns into
        // Int.MAX_VALUE or 0.
        val progress = (entity.cpSecretVal.toFloat() / entity.cpNextLevelSecretVal * 100).toInt()
        mBinding.progressBar.progress = progress
        mBinding.tvSecretVal.text = "${entity.cpSecretVal}/${entity.cpNextLevelSecretVal}"
        // Measuring with 0, 0 (UNSPECIFIED specs) gives the label's natural width for the new text
        // before any layout pass.
        mBinding.tvSecretVal.measure(0, 0)
        val margin = ScreenUtil.dip2px(5f)
        val right = ScreenUtil.dip2px(5f)
        val tvWidth=mBinding.tvSecretVal.measuredWidth
        // keep the value label just left of the progress end, or at the start if it does not fit
        val translationX = (mBinding.progressBar.width * (progress * 1f / 100)).toInt() - margin - tvWidth
        mBinding.tvSecretVal.translationX = if (translationX < 0) right.toFloat() else translationX.toFloat()
        mBinding.dampView.visibility = BoolToVisibility.toVisibility(entity.isDamp)
    }


    private fun initTabs() {
        // Tab order must match the fragment order in pagerAdapter: index 0 is task type 1 and
        // index 1 is type 2.
        val titles = ArrayList<String>(2)
        titles.add("每日甜蜜")
        titles.add("海誓山盟")
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(true)
        val commonNavigatorAdapter = TitleNavigatorAdapter(this, titles)
        commonNavigatorAdapter.setOnTitleClickListener(this)
        commonNavigator.setAdapter(commonNavigatorAdapter)
        mBinding.magicIndicator.setNavigator(commonNavigator)
        // This first access to pagerAdapter builds it along with its two fragments.
        mBinding.viewPager.adapter = pagerAdapter
        mBinding.viewPager.addOnPageChangeListener(object : OnPageChangeListenerAdapter() {
            override fun onPageSelected(position: Int) {
                // Makes the pager measure and lay out again whenever a page becomes selected.
                mBinding.viewPager.requestLayout()
            }
        })
        // Keeps the indicator in step with swipes; title clicks move the pager through
        // onTitleSelected.
        MagicIndicatorBinder.bindViewPager(mBinding.magicIndicator, mBinding.viewPager)
    }

    override fun onTitleSelected(position: Int, textView: TextView) {
        mBinding.viewPager.setCurrentItem(position)
    }

    /**
     * Built once, on first access; the fragments are handed to the adapter with the activity's
     * fragment manager.
     */
    private val pagerAdapter by lazy {
        val fragments = ArrayList<BaseFragment>(2)
        // one fragment per tab, by task type
        fragments.add(CpTaskFragment.newInstance(1))
        fragments.add(CpTaskFragment.newInstance(2))
        PagerFragmentAdapter(supportFragmentManager, fragments)
    }
}
