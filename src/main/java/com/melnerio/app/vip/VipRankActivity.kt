/*
 * Shows a VIP ranking screen with three parts: an auto-advancing horizontal banner, a vertical
 * rank list and a panel with the viewer's own rank. VipRankViewModel starts its loads when it is
 * first created. init turns the ViewModel's LiveData into list submissions, a loading dialog and
 * the own-rank panel. A five-second Rx timer drives the banner, gated by the resumed flag that
 * onResume and onPause flip, and onDestroy disposes the timer.
 */
package com.melnerio.app.vip

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.core.vip.RankInfo
import com.melnerio.core.vip.VipBannerInfo
import app.image.ImageLoader
import app.image.RecyclerDelegate
import app.databinding.ActivityVipRankBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class VipRankActivity : BaseViewBindingActivity<ActivityVipRankBinding>() {

    private val viewModel: VipRankViewModel by viewModels()
    private lateinit var bannerRvDelegate: RecyclerDelegate<VipBannerInfo>
    private lateinit var rankRvDelegate: RecyclerDelegate<RankInfo>
    private var timerDisposable: Disposable? = null
    /**
     * Read by the timer filter so the banner does not advance while the screen is paused; it stays
     * false until onResume runs.
     */
    private var resumed = false

    @SuppressLint("SetTextI18n")
    override fun init() {
        initWhiteTitleBar("")
        bannerRvDelegate = RecyclerDelegate.Builder<VipBannerInfo>()
            .layoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)).recyclerView(binding.rvBanner).adapter(VipRankBannerAdapter()).build()
        // The banner only moves with the timer below, not by touch
        binding.rvBanner.setOnTouchListener { _, _ -> true }
        rankRvDelegate = RecyclerDelegate.Builder<RankInfo>()
            .layoutManager(LinearLayoutManager(this)).recyclerView(binding.rvRank).adapter(VipRankAdapter()).build()
        // Any value other than true, including null, dismisses the dialog.
        viewModel.loadingLiveData.observe(this) { isLoading ->
            if (isLoading == true) {
                dialogManager.showLoadingDefault(this)
            } else {
                dialogManager.dismissDialog()
            }
        }
        viewModel.rankResultsData.observe(this) { result ->
            rankRvDelegate.submit(result)
        }
        viewModel.bannerResultsData.observe(this) { result ->
            bannerRvDelegate.submit(result)
        }
        viewModel.myRankInfoData.observe(this) { info ->
            if (info != null) {
                binding.tvMyNick.text = info.nick.subAndReplaceDot(8)
                ImageLoader.load(binding.ivMyAvtar, info.avatar)
                // A null or zero VIP level counts as non-VIP: the prompt is shown, the score panel
                // and rank label are hidden, and the no-rank label is shown instead.
                if (info.vipLevel == 0 || info.vipLevel == null) {
                    binding.tvVipInfo.visibility = View.VISIBLE
                    binding.llMyValue.visibility = View.GONE
                    binding.tvNoRank.visibility = View.VISIBLE
                    binding.tvMyRank.visibility = View.GONE
                } else {
                    binding.tvVipInfo.visibility = View.GONE
                    binding.llMyValue.visibility = View.VISIBLE
                    // A null score falls back to the text 0.
                    binding.tvMyValue.text = info.score?.toString()?.takeIf { it.isNotEmpty() } ?: "0"
                    ImageLoader.loadSvga(binding.ivMyVipLogo, info.vipLogo)
                    if (info.rankNo == null || info.rankNo == 0) {
                        binding.tvNoRank.visibility = View.VISIBLE
                        binding.tvMyRank.visibility = View.GONE
                    } else {
                        binding.tvNoRank.visibility = View.GONE
                        binding.tvMyRank.visibility = View.VISIBLE
                        // Ranks 1 to 3 show a medal drawable to the left of the label; any other
                        // rank is written as text, so rank 12 shows 12.
                        when (info.rankNo) {
                            1 -> binding.tvMyRank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vip_ranking_first, 0, 0, 0)
                            2 -> binding.tvMyRank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vip_ranking_second, 0, 0, 0)
                            3 -> binding.tvMyRank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vip_ranking_third, 0, 0, 0)
                            else -> binding.tvMyRank.text = info.rankNo?.toString()
                        }
                    }
                }
            }

        }
        // Emits 0, 1, 2 and so on, the first at once and then every five seconds. Ticks dropped by
        // the filter are still counted, so the position is the tick count modulo the item count:
        // with 4 banners, tick 9 gives position 1.
        timerDisposable = Observable.intervalRange(0, Int.MAX_VALUE.toLong(), 0, 5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { bannerRvDelegate.adapter.itemCount > 0 && resumed }
            .subscribe {
                val position = (it % bannerRvDelegate.adapter.itemCount).toInt()
                // Position 0 is reached by wrapping past the last item, so it jumps without
                // animation instead of smooth-scrolling back across the whole list.
                if (position == 0) {
                    binding.rvBanner.scrollToPosition(position)
                } else {
                    binding.rvBanner.smoothScrollToPosition(position)
                }
            }
        // Reachable only in the non-VIP state, where this label is visible.
        binding.tvVipInfo.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its subscriber no longer touches the binding after the activity is
        // gone.
        timerDisposable?.dispose()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun setStatusBar() {
        super.setStatusBar()
        StatusBarUtil.transparencyBar(this)
    }

    override fun needSteepStateBar(): Boolean = true

    /**
     * Sets up the title bar with a white title and back arrow over a transparent background, to
     * sit on the transparent status bar set in setStatusBar.
     */
    override fun initWhiteTitleBar(title: String?) {
        mTitleBar = findViewById(R.id.title_bar)
        mTitleBar?.let {
            it.setTitle(title)
            it.setImmersive(false)
            it.setTitleColor(resources.getColor(R.color.white))
            it.setLeftImageResource(R.drawable.arrow_left_white)
            it.setCommonBackgroundColor(resources.getColor(R.color.transparent))
            it.setLeftClickListener { _ ->
                onLeftClickListener()
            }
        }
    }

    companion object {
        /**
         * Launches this screen from any Context, with no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, VipRankActivity::class.java)
            context.startActivity(intent)
        }
    }
}
