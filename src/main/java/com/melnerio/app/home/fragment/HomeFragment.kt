package com.melnerio.app.home.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.DataBindingUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseActivity
import com.melnerio.app.base.BaseFragment
import com.melnerio.app.ui.search.SearchActivity
import com.melnerio.app.ui.webview.CommonWebViewActivity
import com.melnerio.core.DemoCache
import com.melnerio.core.UriProvider
import com.melnerio.core.statistic.StatisticManager
import app.databinding.HomeFragmentBinding
import app.room2.RoomEntryFlow

/**
 * 首页
 */
class HomeFragment : BaseFragment(), View.OnClickListener {
    private lateinit var mBinding: HomeFragmentBinding

  /**
   * The recommend fragment goes through childFragmentManager, so this fragment owns it.
   * commitAllowingStateLoss lets the commit run after state is saved
   * without throwing.
   */
  @SuppressLint("CheckResult")
    override fun initiate() {

        //初始化首页推荐Fragment
       childFragmentManager.beginTransaction().replace(R.id.fragment_container_view, RecommendFragment.newInstance())
            .commitAllowingStateLoss()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_my_room -> {
                // 进房
                StatisticManager.Instance().onEvent("home_my_room_click", "首页_我的房间")
                RoomEntryFlow.joinRoomAnyType(requireActivity() as BaseActivity)
            }

            R.id.tv_search ->{
                    StatisticManager.Instance().onEvent("search","进入搜索页")
                    SearchActivity.start(activity)
                 // Only the first search visit moves the anchor card flag from 0 to 1. Later
                 // visits leave any other value as it is.
                 if(DemoCache.readAnchorCardView()==0){
                     DemoCache.saveAnchorCardView(1)
                 }
             }

            R.id.iv_ranking-> {
                StatisticManager.Instance().onEvent("home_rank", "首页_榜单")
                CommonWebViewActivity.start(mContext, UriProvider.getRanking())
            }

        }

    }

    override fun onFindViews() {
        // The !! throws if the root layout is not a data binding layout.
        mBinding= DataBindingUtil.bind(mView)!!
    }

    override fun onSetListener() {
        // The layout's click variable sends taps on these views to onClick.
        mBinding.click=this
    }

    override fun getRootLayoutId(): Int {
      return R.layout.fragment_home
    }
}
