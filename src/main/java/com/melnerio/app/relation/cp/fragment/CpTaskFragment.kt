/*
 * Shows one list of CP tasks, taken from the CpViewModel that the host activity shares with its
 * fragments. newInstance stores a type number in the arguments, and initiate reads it back.
 * initiate also sets up the RecyclerView and subscribes to the cpTask LiveData. Each time the
 * tasks change, the adapter's whole list is replaced with either the daily or the total tasks.
 */
package com.melnerio.app.relation.cp.fragment

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CpTaskFragmentBinding
import com.melnerio.app.R
import com.melnerio.app.base.BaseBindingFragment
import com.melnerio.app.relation.cp.adapter.CpTaskAdapter
import com.melnerio.app.relation.cp.viewmodel.CpViewModel
import com.melnerio.core.relation.cp.CpTaskEntity
import annotation.TypeId

@TypeId(R.layout.fragment_cp_task)
class CpTaskFragment : BaseBindingFragment<CpTaskFragmentBinding>() {

    /**
     * Read from the "type" argument; 1 selects dailyTask and 2 selects totalTask, while any other
     * value matches no branch in onTasksChanged, so the list stays empty.
     */
    private var type: Int = 0

    /**
     * Scoped to the activity, so each fragment instance sees the same cpTask data.
     */
    private val viewModel by activityViewModels<CpViewModel>()

    private lateinit var adapter: CpTaskAdapter

    override fun initiate() {
        arguments?.let { type = it.getInt("type") }

        mBinding.taskList.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        adapter = CpTaskAdapter()
        adapter.bindToRecyclerView(mBinding.taskList)

        viewModel.cpTask.observe(this) { onTasksChanged(it) }
    }

    private fun onTasksChanged(entity: CpTaskEntity) {
        // setNewData swaps in the full list on every emission rather than merging it with the old
        // one.
        when (type) {
            1 -> {
                adapter.setNewData(entity.dailyTask)
            }
            2 -> {
                adapter.setNewData(entity.totalTask)
            }
        }
    }

    companion object {
        /**
         * Passing type through the arguments Bundle lets it survive fragment recreation, when the
         * system rebuilds the fragment with its saved arguments.
         */
        fun newInstance(type: Int): CpTaskFragment {
            val fragment = CpTaskFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
