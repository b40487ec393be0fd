/*
 * Lists order records of one type in a paged, refreshable list and opens a detail dialog for a
 * tapped record. Lazy load, refresh and load-more all go through requestPage, which sets the page
 * number and the isRefresh flag before asking the ViewModel. The ViewModel's recordDataLive then
 * feeds onRecordsLoaded, which hands the records and that same flag to the RecyclerDelegate.
 * Tapping an item first fetches the other user's details, then picks the dialog's options from the
 * type and from whether a game partner came back.
 */
package com.melnerio.app.home.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentOrderRecordBinding
import app.image.RecyclerDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnerio.app.avroom.OrderRecordViewModel
import com.melnerio.app.base.BaseViewBindingFragment
import com.melnerio.app.home.adapter.OrderRecordAdapter
import com.melnerio.app.ui.user.dialog.OrderDetailDialog
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.home.bean.OrderRecordBean
import com.melnerio.core.home.bean.OrderRecordInfo
import com.melnerio.core.user.UserModel
import com.melnerio.core.user.bean.UserDetailInfo
import com.melnerio.core.utils.net.BeanObserver
import com.melnerio.core.utils.toast
import io.reactivex.disposables.Disposable

class OrderRecordFragment : BaseViewBindingFragment<FragmentOrderRecordBinding>() {
    private var viewModel: OrderRecordViewModel? = null

    /**
     * Record type taken from the arguments. It is sent with every request and used to pick the
     * dialog options; type "1" opens the dialog with isSender true.
     */
    private var type: String = ""
    /**
     * Page number, starting at 1; a refresh resets it to 1, and each load-more adds one before its
     * request is sent.
     */
    private var page: Int = 1
    private val pageSize: Int = 20
    /**
     * Mode of the most recent request, read again when its records arrive.
     */
    private var isRefresh: Boolean = false

    private lateinit var mAdapter: OrderRecordAdapter
    private lateinit var rvDelegate: RecyclerDelegate<OrderRecordBean>

    override fun init() {
        // viewModels() scopes the ViewModel to this fragment, not to the hosting activity.
        val model: OrderRecordViewModel by viewModels()
        viewModel = model
        type = arguments?.getString("type", "").toString()

        mAdapter = OrderRecordAdapter()
        mAdapter.setRecordType(type)
        // The delegate gets the same pageSize of 20 that requestPage sends with each request.
        rvDelegate = RecyclerDelegate.Builder<OrderRecordBean>()
                .adapter(mAdapter)
                .layoutManager(LinearLayoutManager(mContext))
                .refreshLayout(binding.refreshLayout)
                .recyclerView(binding.recyclerView)
                .pageSize(pageSize)
                .build()

        rvDelegate.adapter.setOnLoadMoreListener(
            { onLoadMore() },
            binding.recyclerView
        )

        binding.refreshLayout.setOnRefreshListener { onRefresh() }

        model.recordDataLive.observe(this@OrderRecordFragment) { record: OrderRecordInfo? ->
            onRecordsLoaded(
                record!!
            )
        }

        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            onItemClick(
                adapter,
                view,
                position
            )
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        requestPage(true)
    }

    private fun onLoadMore() {
        requestPage(false)
    }

    private fun onRefresh() {
        requestPage(true)
    }

    @SuppressLint("CheckResult")
    fun requestPage(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (!isRefresh) {
            page++
        } else {
            page = 1
        }
        this.viewModel?.loadOrderRecordList(page.toString(), pageSize.toString(), type, AuthModel.get().currentUid.toString())
    }

    private fun onRecordsLoaded(info: OrderRecordInfo) {
        // The stored flag, not the response, tells the delegate whether this page came from a
        // refresh.
        this.rvDelegate.setData(info.records, this.isRefresh)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Does nothing for a position with no item; otherwise it shows a loading dialog while the
        // recipient's details are fetched by toUid.
        mAdapter.getItem(position)?.let { record ->
            dialogManager.showLoadingDefault(context)
            UserModel.get().getUserInfoDetail(record.toUid.toLong())
                    .subscribe(object : BeanObserver<UserDetailInfo>() {
                        override fun onSubscribe(d: Disposable) {
                            // Keeps the subscription in the fragment's composite so it can be
                            // disposed with the others.
                            mCompositeDisposable.add(d)
                        }

                        override fun onSuccess(info: UserDetailInfo) {
                            dialogManager.dismissDialog()
                            // The gang-up button is shown only when a game partner exists and the
                            // type is not "1". Type "1" always opens as sender with the button
                            // hidden, and with no partner, null is passed.
                            if (null != info.data.userGamePartner) {
                                if ("1" == type) {
                                    OrderDetailDialog(record, info.data.userGamePartner, showGangUpButton = false, isSender = true).show(context)
                                } else {
                                    OrderDetailDialog(record, info.data.userGamePartner, showGangUpButton = true, isSender = false).show(context)
                                }
                            } else {
                                if ("1" == type) {
                                    OrderDetailDialog(record, null, showGangUpButton = false, isSender = true).show(context)
                                } else {
                                    OrderDetailDialog(record, null, showGangUpButton = false, isSender = false).show(context)
                                }
                            }
                        }

                        override fun onErrorMsg(error: String) {
                            // On failure the message is shown and the loading dialog is closed,
                            // with no detail dialog opened.
                            error.toast()
                            dialogManager.dismissDialog()
                        }
                    })
        }
    }

    companion object {
        /**
         * Stores the type under "type", the key that init reads back.
         */
        fun newInstance(type: String): OrderRecordFragment {
            val args = Bundle()
            args.putString("type", type)
            val fragment = OrderRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
