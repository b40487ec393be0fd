/*
 * Shows the "me" center's shortcut entries as swipeable pages, each page a grid RecyclerView
 * filled from one inner list of MeCenterInfo. The fragment's ViewPager asks instantiateItem for a
 * page. The adapter keeps each page's RecyclerView in a cache keyed by position, so a page coming
 * back reuses its view and only gets new data. Showing the first page also resizes the fragment's
 * entrance pager to fit it.
 */
package com.melnerio.app.home.fragment

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.home.adapter.MeCenterAdapter
import com.melnerio.core.room.bean.MeCenterInfo

class MeCenterPagerAdapter(
        private val pages: List<List<MeCenterInfo>>,
        private val fragment: MeFragment
) : PagerAdapter() {

    /**
     * Page views stay cached after destroyItem, so each position builds its RecyclerView at most
     * once per adapter instance.
     */
    private val cacheItemView: SparseArray<RecyclerView> = SparseArray()

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // The view is detached but stays in the cache, ready for instantiateItem to reuse.
        container.removeView(cacheItemView[position])
    }

    override fun getCount(): Int {
        return pages.size
    }

    private val MAX_SPAN = 4

    override fun instantiateItem(container: ViewGroup, i: Int): Any {
        if (i == 0) {
            val count = pages[i].size
            val layoutParams = fragment.mBinding.viewPagerEntrance.layoutParams
            // Height follows the first page only: with 4 or fewer entries one row of 80dp fits,
            // and 5 or more get 146dp.
            layoutParams.height = if (count <= MAX_SPAN) ScreenUtil.dip2px(80f) else ScreenUtil.dip2px(146f)
            fragment.mBinding.viewPagerEntrance.layoutParams = layoutParams
        }
        val recyclerView: RecyclerView
        val meCenterAdapter: MeCenterAdapter
        if (null == cacheItemView[i]) {
            recyclerView = RecyclerView(fragment.requireContext())
            recyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            // Fewer than 4 entries gives 3 columns, so 3 entries fill one row; 4 or more gives 4
            // columns.
            recyclerView.layoutManager = GridLayoutManager(fragment.context, if (pages[i].size < MAX_SPAN) 3 else MAX_SPAN)
            meCenterAdapter = MeCenterAdapter()
            recyclerView.adapter = meCenterAdapter
            cacheItemView.put(i, recyclerView)
        } else {
            recyclerView = cacheItemView[i]
            meCenterAdapter = recyclerView.adapter as MeCenterAdapter
        }
        // Data is reset on both new and reused views, so a cached page always shows pages[i].
        meCenterAdapter.setNewData(pages[i])
        container.addView(recyclerView)
        return recyclerView
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        // instantiateItem returns the RecyclerView itself as the key, so identity comparison is
        // enough.
        return view == any
    }

}
