/*
 * Serves a fixed list of fragments to a pager, with each position mapping directly to a list
 * index.
 */
package app.ui.pager

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.melnerio.app.base.BaseFragment

@SuppressLint("WrongConstant")
class PagerFragmentAdapter(fm: FragmentManager, private val list: List<BaseFragment>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Returns the instance held in the list rather than a new fragment, so positions outside 0
     * until size throw IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): BaseFragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }
}
