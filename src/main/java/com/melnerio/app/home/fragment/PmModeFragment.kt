package com.melnerio.app.home.fragment

import android.os.Bundle
import com.melnerio.app.R
import com.melnerio.app.base.BaseFragment

class PmModeFragment : BaseFragment() {

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_pm_mode

    }


    override fun initiate() {

    }

    companion object {
        /**
         * Arguments is always set to an empty Bundle here, so it is never null for instances made
         * this way.
         */
        fun newInstance(): PmModeFragment {

            val bundle = Bundle()
            val fragment = PmModeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
