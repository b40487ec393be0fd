/*
 * Serves a fixed list of fragments to a ViewPager by position, and only the current page's
 * fragment is allowed to reach the resumed state.
 */
package com.melnerio.app.ui.user.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

@SuppressLint("WrongConstant")
class FragmentListPagerAdapter(fm: FragmentManager, private val list: List<Fragment>)
    : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Fragment = list[position]
}
