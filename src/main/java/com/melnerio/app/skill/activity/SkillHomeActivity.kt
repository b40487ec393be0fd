/*
 * Shows a user's skill cards in a list and, when the page type is 0, lets the owner add and edit
 * them. init reads the page type and user id from the launching intent, registers with EventBus,
 * builds the adapter (with an add header only for type 0) and starts the first load. loadCards
 * fetches every card through SkillRepository, and the result either fills the adapter or falls
 * back to an empty view. Any SkillEvent triggers the same reload, and onDestroy unregisters and
 * clears SkillCache. Adding goes through a skill type dialog that opens AddSkillActivity.
 */
package com.melnerio.app.skill.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.CardMenuItem
import app.skill.dialog.SkillTypeDialog
import app.skill.net.SkillCache
import app.skill.net.SkillRepository
import app.ui.state.TipViews
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseBindingActivity
import com.melnerio.app.skill.adapter.MineSkillCardAdapter
import com.melnerio.core.skill.entity.SkillRecordEntity
import com.melnerio.core.skill.entity.SkillTypeEntity
import com.melnerio.core.skill.event.SkillEvent
import decoration.SpaceItemDecoration
import annotation.TypeId
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.quaratra.utils.DensityUtils

/**
 * 技能卡列表页面
 * */
@TypeId(R.layout.activity_skill_home)
class SkillHomeActivity : BaseBindingActivity<CardMenuItem>() {

    /**
     * Read from the "page_type" extra in init. 0 enables the add header, editing and the tappable
     * empty view; 1 gives a text-only empty view.
     */
    private var pageType: Int = 0
    /**
     * Read from the "user_id" extra, defaulting to 0, and reused by every reload.
     */
    private var userId: Long = 0L

    /**
     * Assigned in init, so any call that reaches it before init throws.
     */
    private lateinit var adapter: MineSkillCardAdapter

    /**
     * Page type 1 gets a plain tip. Any other type gets a full-width frame with the add background
     * and a 50dp centred image, and tapping it opens the add dialog.
     */
    private fun buildEmptyView(): View {
        if (pageType == 1) return TipViews.createEmptyView(this, "暂未添加技能卡")

        // 生成空视图
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val layout = FrameLayout(this)
        layout.layoutParams = lp
        layout.background = resources.getDrawable(R.drawable.bg_skill_add)
        val imageView = ImageView(this)
        val imgWH = DensityUtils.dpToPx(this, 50.0)
        val imgLp = FrameLayout.LayoutParams(imgWH, imgWH)
        imgLp.gravity = Gravity.CENTER
        layout.addView(imageView, imgLp)

        // 设置点击事件
        layout.setOnClickListener { onAddLayoutClick() }

        return layout
    }

    private fun onAddLayoutClick() {
        showAddableSkillDialog()
    }

    private fun buildAddHeader(): View {
        // 生成头部视图
        val height = DensityUtils.dpToPx(this, 64.0)
        val view = View(this)
        val vlp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        view.layoutParams = vlp
        view.setBackgroundResource(R.drawable.ic_skill_add_header)

        // 设置点击事件
        view.setOnClickListener { onAddHeaderClick() }
        return view
    }

    private fun onAddHeaderClick() {
        // 头部只在 pageType 为 0 时添加
        showAddableSkillDialog()
    }

    /**
     * Ignores taps unless the page type is 0, the item is a SkillRecordEntity and its type is not
     * 3.
     */
    private fun onItemClick(index: Int) {
        // 只有 pageType 为 0 时才能编辑
        if (pageType != 0) return

        // 类型 3 的卡无法编辑
        val card = adapter.getItem(index) as? SkillRecordEntity ?: return
        if (card.type == 3) return

        // 打开编辑页面
        adapter.getItem(index)?.let { EditSkillActivity.start(this, it.id) }
    }

    private fun onRefresh() {
        loadCards(userId)
    }

    /**
     * doOnSubscribe shows the loading dialog before the request starts, and both the success and
     * error handlers dismiss it. bindToLifecycle ties the request to the activity's lifecycle.
     */
    @SuppressLint("CheckResult")
    private fun loadCards(userId: Long) {
        SkillRepository.instance.getUserAllSkillDetails(userId)
            .compose(bindToLifecycle())
            .doOnSubscribe { onLoadStart() }
            .subscribe(this::onCardsLoaded, this::onLoadError)
    }

    private fun onLoadStart() {
        dialogManager.showLoadingDefault(this)
    }

    /**
     * For type 0, header-and-empty is switched on before new data is set. An empty list then
     * switches it off and installs the built empty view, which for type 0 is itself an add entry
     * point.
     */
    private fun onCardsLoaded(cards: List<SkillRecordEntity>) {
        if (mBinding.refreshLayout.isRefreshing) mBinding.refreshLayout.isRefreshing = false
        if (pageType == 0) adapter.setHeaderAndEmpty(true)

        // 设置新数据
        adapter.setNewData(cards)
        if (cards.isEmpty()) {
            adapter.setHeaderAndEmpty(false)
            adapter.emptyView = buildEmptyView()
        }

        dialogManager.dismissDialog()
    }

    /**
     * Takes the same empty-view fallback as an empty result, after toasting the message and
     * stopping the refresh spinner.
     */
    private fun onLoadError(e: Throwable) {
        e.printStackTrace()
        toast(e.message)

        mBinding.refreshLayout.isRefreshing = false
        adapter.setHeaderAndEmpty(false)
        adapter.emptyView = buildEmptyView()
        dialogManager.dismissDialog()
    }

    /**
     * Skill types are fetched anew on every tap, and a failure only shows a toast.
     */
    @SuppressLint("CheckResult")
    private fun showAddableSkillDialog() {
        SkillRepository.instance.getSkillTypes()
            .compose(bindToLifecycle())
            .subscribe(this::onAddableSkillsLoaded, this::onAddableSkillsError)
    }

    /**
     * Picking a type in the dialog starts AddSkillActivity with that type's cardId.
     */
    private fun onAddableSkillsLoaded(skills: List<SkillTypeEntity>) {
        SkillTypeDialog(context, skills) {
            AddSkillActivity.start(this, it.cardId)
        }.showSafely()
    }

    private fun onAddableSkillsError(e: Throwable) {
        toast(e.message)
    }

    @SuppressLint("CheckResult")
    override fun init() {
        // 标题和参数
        initTitleBar("技能卡")
        pageType = intent.getIntExtra("page_type", 0)
        userId = intent.getLongExtra("user_id", 0L)

        // 注册事件
        EventBus.getDefault().register(this)

        // recyclerview 设置
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = MineSkillCardAdapter(pageType == 0, this)
        mBinding.recyclerView.adapter = adapter
        mBinding.recyclerView.addItemDecoration(SpaceItemDecoration(this, 6, 16))
        adapter.setOnItemClickListener { _, _, pos -> onItemClick(pos) }
        // The header is added only for type 0, which matches the header-and-empty toggling in
        // onCardsLoaded.
        if (pageType == 0) adapter.addHeaderView(buildAddHeader())

        // 刷新设置
        mBinding.refreshLayout.setOnRefreshListener { onRefresh() }
        // The refresh listener is attached, but pull-to-refresh stays disabled while isEnabled is
        // false.
        mBinding.refreshLayout.isEnabled = false

        // 载入数据
        loadCards(userId)
    }

    /**
     * Any SkillEvent reloads the full list for the same userId on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataChangedEvent(event: SkillEvent) {
        loadCards(userId)
    }

    /**
     * Unregisters so events no longer reach a destroyed page, and clears the shared SkillCache
     * before the base teardown.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        SkillCache.instance.clear()
        super.onDestroy()
    }

    override fun setStatusBar() {
        super.setStatusBar()
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
    }

    override fun needSteepStateBar(): Boolean = true

    companion object {
        /**
         * 打开技能卡列表页面
         *
         * @param pageType 页面类型, 0 时可添加和编辑技能卡, 1 时空列表显示提示文字
         * @param context 上下文实例
         * @param userId 用户id
         */
        fun start(context: Context, pageType: Int, userId: Long) {
            // The extra keys must match the ones init reads, or init falls back to the defaults 0
            // and 0L.
            Intent(context, SkillHomeActivity::class.java).apply {
                putExtra("page_type", pageType)
                putExtra("user_id", userId)
                context.startActivity(this)
            }
        }

    }
}
