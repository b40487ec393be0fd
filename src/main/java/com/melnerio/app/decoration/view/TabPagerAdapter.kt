/*
 * Supplies one DecorationCommonFragment per tab and resumes only the visible page.
 */
package com.melnerio.app.decoration.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melnerio.core.home.bean.TabInfo

class TabPagerAdapter(
    private val list: List<TabInfo>,
    manager: FragmentManager
) : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = list.size

    override fun getItem(position: Int): Fragment {
        // The page position becomes the dress type, so tab order in the list must follow the dress
        // type numbering.
        return DecorationCommonFragment.newInstance(position)
    }

}
