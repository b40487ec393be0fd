package com.melnerio.app.home.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.base.BaseFragment
import com.melnerio.app.home.adapter.HomePlayAdapter
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.home.event.RefreshHomeDataEvent
import com.melnerio.core.home.model.GameHomeModel
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.user.event.LoadLoginUserInfoEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.image.RecyclerDelegate
import app.image.RecyclerDelegate.Builder
import app.ui.state.TipViews

class HomePlayFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null
    private lateinit var playAdapter: HomePlayAdapter
    private lateinit var rvDelegate: RecyclerDelegate<HomeRoomInfo>

    @SuppressLint("CheckResult")
    private fun loadHomePlay(isRefresh: Boolean) {
        // The request is bound to the fragment lifecycle. An error goes to loadError and a result
        // goes to loadData, both with the same refresh flag.
        GameHomeModel.get().homePlayV2
            .compose(bindToLifecycle())
            .subscribe { list: List<HomeRoomInfo?>?, throws: Throwable? ->
                if (throws != null) {
                    rvDelegate.loadError(isRefresh)
                } else {
                    // Banner entries are dropped. A null list is passed on as null, not as an
                    // empty list.
                    val realList: MutableList<HomeRoomInfo>? = if (list != null) {
                        val ll = ArrayList<HomeRoomInfo>()
                        for (info in list) {
                            // A null element in the list throws here.
                            if (!info!!.isBanner) {
                                ll.add(info)
                            }
                        }
                        ll
                    } else {
                        null
                    }
                    rvDelegate.loadData(realList, isRefresh)
                }
            }
    }

    override fun initiate() {
        recyclerView = mView.findViewById(R.id.recycler_view)
        // Registration here is paired with unregister in onDestroyView. EventBus throws if the
        // same subscriber registers twice, so the two must stay paired.
        EventBus.getDefault().register(this)
        playAdapter = HomePlayAdapter()

        rvDelegate = Builder<HomeRoomInfo>()
            .setAdapter(playAdapter)
            .setLayoutManager(LinearLayoutManager(mContext))
            .setRecyclerView(recyclerView)
            .setEmptyView(TipViews.createEmptyView(context, "暂无数据"))
            .build()
        playAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            val item = playAdapter.getItem(position)
            // getItem can return null for a stale position. Such clicks are ignored.
            if (item != null) {
                StatisticManager.Instance().onEvent("KH_room_success", "点击组队开黑进入房间")
                AVRoomActivity.startRoomWithFrom(mContext, item.uid, 1)
            }
        }

    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadLoginUserInfoEvent(event: LoadLoginUserInfoEvent?) {
        // Events only reload while the fragment is resumed. If it is not resumed, onResume reloads
        // anyway.
        if (isResumed) {
            loadHomePlay(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHomeDataEvent(event: RefreshHomeDataEvent?) {
        if (isResumed) {
            loadHomePlay(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the list as a refresh, not a page append.
        loadHomePlay(true)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_home_play
    }

    companion object {
        fun newInstance(): HomePlayFragment {
            val bundle = Bundle()
            val fragment = HomePlayFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
