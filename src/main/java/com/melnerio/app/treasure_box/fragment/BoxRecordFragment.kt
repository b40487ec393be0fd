/*
 * Shows the current user's treasure-box prize records as a paged list with pull-to-refresh and
 * load-more. init builds the row adapter and a RecyclerDelegate bound to the swipe layout and page
 * size, routes both gestures to loadData, and requests the first page. loadData keeps the shared
 * page counter in step with each request, sorted by "time", and passes the rows to the delegate
 * along with whether the load was a refresh.
 */
package com.melnerio.app.treasure_box.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentBoxRecordBinding
import common.loadImage
import app.image.RecyclerDelegate
import app.ui.state.TipViews
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.core.auth.AuthModel
import com.melnerio.treasure_box.bean.PrizeInfo
import com.melnerio.treasure_box.model.TreasureBoxModelImpl
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 宝箱记录页面
 */
class BoxRecordFragment : BaseViewBindingFragment<FragmentBoxRecordBinding>() {

    private lateinit var adapter: BaseQuickAdapter<PrizeInfo, BaseViewHolder>
    private lateinit var rvDelegate: RecyclerDelegate<PrizeInfo>
    /**
     * One-based index of the most recently requested page; loadData changes it before each
     * request.
     */
    private var page = 1
    private val pageSize = 20
    /**
     * Formats each record's creation time, for example "03-07 14:05", with a fixed locale.
     */
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)

    override fun init() {
        adapter = object : BaseQuickAdapter<PrizeInfo, BaseViewHolder>(R.layout.item_box_prize_record) {
            override fun convert(helper: BaseViewHolder, item: PrizeInfo) {
                val img = helper.getView<ImageView>(R.id.iv_prize_pic)
                img.loadImage(item.prizeImgUrl)
                helper.setText(R.id.tv_prize_name, item.prizeName)
                    .setText(R.id.tv_prize_num, "x" + item.prizeNum)
                    .setText(R.id.tv_prize_time, dateFormat.format(item.createTime))
            }
        }

        rvDelegate = RecyclerDelegate.Builder<PrizeInfo>()
            .adapter(adapter)
            .recyclerView(binding.recyclerView)
            .emptyView(TipViews.createTipView(context, "暂无记录"))
            .layoutManager(LinearLayoutManager(mContext))
            .swipeRefreshLayout(binding.swipeRefresh)
            .pageSize(pageSize)
            .build()

        adapter.setOnLoadMoreListener({
            onLoadMore()
        }, binding.recyclerView)
        binding.swipeRefresh.setOnRefreshListener {
            onRefresh()
        }
        loadData(true)
    }

    private fun onLoadMore() {
        loadData(false)
    }

    private fun onRefresh() {
        loadData(true)
    }

    @SuppressLint("CheckResult")
    private fun loadData(isRefresh: Boolean) {
        // A load-more call sets this to false, so the refresh spinner appears only for refreshes.
        binding.swipeRefresh.isRefreshing = isRefresh
        // A refresh starts over at page 1; each load-more asks for the page after the last one
        // requested.
        if (isRefresh) page = 1 else page++
        TreasureBoxModelImpl.getInstance().getPrizeRecords(page, pageSize, "time", AuthModel.get().currentUid)
            .compose(bindToLifecycle())
            .subscribe({
                onDataLoaded(isRefresh, it)
            }, {
                // Errors are logged, and the rows already shown stay as they were.
                if (!isRefresh) {
                    // Undoing the increment makes the next load-more ask for the same page again;
                    // for example a failed page 3 sets the counter back to 2, so the retry
                    // requests 3.
                    page--
                    adapter.loadMoreFail()
                }
                onLoadError(it)
            })
    }

    private fun onDataLoaded(isRefresh: Boolean, list: List<PrizeInfo>) {
        rvDelegate.setData(list, isRefresh)
    }

    private fun onLoadError(it: Throwable) {
        // Hiding the spinner here covers failed refreshes, since the delegate is reached only on
        // success.
        binding.swipeRefresh.isRefreshing = false
        it.printStackTrace()
    }

    companion object {
        /**
         * The fragment takes no arguments, so the bundle stays empty.
         */
        fun createFragment(): BoxRecordFragment {
            val args = Bundle()
            val fragment = BoxRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
