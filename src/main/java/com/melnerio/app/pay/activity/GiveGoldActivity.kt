/*
 * Shows the list of recent diamond-gift receivers and sends the user to the per-receiver gift
 * page, either by tapping a row or by picking a result on the search page. The list is fetched
 * from UserModel in every onResume, so it reloads each time this screen comes back into view,
 * including after a gift has been made. The search page is opened for a result with request code
 * 65298. onActivityResult copies the chosen SearchRoomInfo fields into a new UserInfo before
 * opening GiveGoldToUserActivity.
 */
package com.melnerio.app.pay.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityGiveGoldBinding
import app.ui.state.TipViews
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.core.room.bean.SearchRoomInfo
import com.melnerio.core.user.UserModel
import com.melnerio.core.user.bean.UserInfo
import com.melnerio.app.pay.adapter.LatelyGiveAdapter

/**
 * des:钻石转赠
 */
class GiveGoldActivity : BaseViewBindingActivity<ActivityGiveGoldBinding>() {

    private lateinit var adapter: LatelyGiveAdapter
    override fun init() {
        initTitleBar("钻石转赠")
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = LatelyGiveAdapter()
        adapter.bindToRecyclerView(binding.recyclerView)
        adapter.setEmptyView(TipViews.createEmptyView(this, "暂无数据"))
        adapter.setOnItemClickListener { _, _, position ->
            val userInfo = adapter.getItem(position) as UserInfo?
            if (userInfo != null) {
                GiveGoldToUserActivity.start(this, userInfo)
            }
        }
        binding.searchLayout.setOnClickListener { GiveGoldSearchActivity.start(this) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 搜索页返回的请求码
            if (requestCode == 65298) {
                // The new UserInfo gets only birth, erbanNo, uid, nick and avatar from the search
                // result; if the extra is absent, it is passed on with its default values.
                val info = UserInfo()
                val searchRoomList = data?.getParcelableExtra<SearchRoomInfo>("searchRoomInfo")
                if (searchRoomList != null) {
                    info.birth = searchRoomList.birth
                    info.erbanNo = searchRoomList.erbanNo
                    info.uid = searchRoomList.uid
                    info.nick = searchRoomList.nick
                    info.avatar = searchRoomList.avatar
                }
                GiveGoldToUserActivity.start(this, info)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // doOnError shows the toast, and the empty error consumer in subscribe keeps RxJava from
        // rethrowing the error as unhandled.
        UserModel.get().giveUserList
            .compose(bindToLifecycle())
            .doOnError { throwable: Throwable -> toast(throwable.message) }
            .subscribe({ userInfos ->
                val newDataList = userInfos.toMutableList()
                adapter.setNewData(newDataList)
            }, { })
    }
}
