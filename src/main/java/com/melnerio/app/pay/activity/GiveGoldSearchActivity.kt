/*
 * Runs a live search that calls AvRoomModel.roomSearch on every text change and hands the tapped
 * SearchRoomInfo back to the caller as an activity result. It is launched through start, which
 * uses request code 65298, the code GiveGoldActivity checks in onActivityResult. Results flow into
 * the RecyclerDelegate, which holds the list, the empty view and the error state.
 */
package com.melnerio.app.pay.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.ActivityGiveGoldSearchBinding
import app.image.RecyclerDelegate
import app.ui.state.TipViews
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.core.room.bean.SearchRoomInfo
import com.melnerio.core.room.model.AvRoomModel
import com.melnerio.core.utils.net.RxHelper
import com.melnerio.app.pay.adapter.GiveSearchAdapter

/**
 * des:搜索页
 */
class GiveGoldSearchActivity : BaseViewBindingActivity<ActivityGiveGoldSearchBinding>(),
    TextWatcher {

    private lateinit var rvDelegate: RecyclerDelegate<SearchRoomInfo>
    override fun init() {
        val adapter = GiveSearchAdapter()
        rvDelegate = RecyclerDelegate.Builder<SearchRoomInfo>()
            .setPageSize(Int.MAX_VALUE)
            .setEmptyView(TipViews.createEmptyView(this, "暂无搜索内容"))
            .setLayoutManager(LinearLayoutManager(this))
            .setRecyclerView(binding.recyclerView)
            .setAdapter(adapter)
            .build()
        adapter.setOnItemClickListener { adapter1, view, position ->
            val intent = Intent()
            val searchRoomInfo = adapter.getItem(position)
            if (searchRoomInfo != null) {
                // The key "searchRoomInfo" must match the key GiveGoldActivity reads. If the item
                // is null, RESULT_OK is still set, with no extra.
                intent.putExtra("searchRoomInfo", searchRoomInfo as Parcelable)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        binding.searchInput.addTextChangedListener(this)
        binding.backView.setOnClickListener { finish() }
    }

    @SuppressLint("CheckResult")
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null && !s.isEmpty()) {
            val query = s.toString()
            // doOnError puts the delegate into its error state, and the empty error consumer in
            // subscribe stops the error from being rethrown as unhandled.
            AvRoomModel.get()
                .roomSearch(query)
                .compose(RxHelper.handleBeanData())
                .doOnError { rvDelegate.loadErr(true) }
                .compose(bindToLifecycle())
                .subscribe({ rooms ->
                    if (query == binding.searchInput.text.toString()) {
                        // Responses can arrive out of order, so a result is shown only if its
                        // query still equals the current input. Typing "ab" then "abc" drops an
                        // "ab" response that arrives late.
                        rvDelegate.setNewData(rooms)
                    }
                }, { })
        } else {
            // Empty text clears the list instead of searching.
            rvDelegate.setNewData(null)
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    companion object {
        fun start(context: Activity) {
            context.startActivityForResult(Intent(context, GiveGoldSearchActivity::class.java), 65298)
        }
    }
}
