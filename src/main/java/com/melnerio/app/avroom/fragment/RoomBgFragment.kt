/*
 * Loads the room backgrounds for one type string from RoomBgViewModel and shows them in
 * RoomBgAdapter, with the first load on lazy load. Tapping a background whose isUsed is not 1
 * opens a preview dialog. The dialog's use callback reloads the list so that the used state shown
 * is current. Taps on the background in use do nothing.
 */
package com.melnerio.app.avroom.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.databinding.RoomBgBinding
import com.melnerio.app.avroom.RoomBgViewModel
import com.melnerio.app.avroom.adapter.RoomBgAdapter
import com.melnerio.app.avroom.dialog.RoomBgPreviewDialog
import com.melnerio.app.base.BaseViewBindingFragment

class RoomBgFragment : BaseViewBindingFragment<RoomBgBinding>() {

    companion object {
        fun newInstance(type: String): RoomBgFragment {
            val fragment = RoomBgFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var type = ""
    private val mViewModel by viewModels<RoomBgViewModel>()
    private val mAdapter: RoomBgAdapter by lazy {
        RoomBgAdapter()
    }

    override fun init() {
        // With no arguments, this becomes the text "null", and that value is sent to every load.
        type = arguments?.getString("type", "").toString()
        binding.recyclerView.adapter = mAdapter
        mViewModel.roomBgListLive.observe(this) {
            mAdapter.setNewData(it)
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.getItem(position)?.let {
                // isUsed equal to 1 marks the background currently in use, and taps on it are
                // ignored.
                if (it.isUsed != 1){
                    val dialog = RoomBgPreviewDialog.newInstance(it)
                    // The list is re-fetched after use so the adapter shows the new used state.
                    dialog.setOnUseClickListener {
                        // 刷新列表
                        mViewModel.loadRoomBackgroundList(type)
                    }
                    dialog.show(mContext)
                }
            }
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        mViewModel.loadRoomBackgroundList(type)
    }
}
