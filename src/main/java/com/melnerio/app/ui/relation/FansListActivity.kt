/*
 * Hosts one relation-list fragment, chosen by the "key_type" extra that start puts in the intent.
 * The types are followed users, friends, fans, and a friend picker for decoration or CP selection
 * that also offers a search entry. onCreate makes the choice once and adds the fragment to
 * fragment_container, and a missing or unknown type falls through to the fans list. The activity
 * is registered with EventBus from onCreate to onDestroy and uses a transparent, light-mode status
 * bar.
 */
package com.melnerio.app.ui.relation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.fans.FansListFragment
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseActivity
import com.melnerio.app.home.fragment.AttentionListFragment
import com.melnerio.app.ui.im.friend.FriendListFragment
import com.melnerio.app.ui.search.SearchUserActivity
import org.greenrobot.eventbus.EventBus

open class FansListActivity : BaseActivity() {
    companion object {
        fun start(context: Context, type: String) {
            val intent = Intent(context, FansListActivity::class.java)
            intent.putExtra("key_type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fans)
        EventBus.getDefault().register(this)
        // A missing extra becomes an empty string, which matches no branch and so opens the fans
        // list.
        val type = intent.getStringExtra("key_type") ?: ""
        if ("attention" == type) {
            initWhiteTitleBar(getString(R.string.my_attention))
            addFragment(
                AttentionListFragment.newInstance(
                    101
                )
            )
        } else if ("type_decoration" == type || "relation_cp" == type) {
            // "relation_cp" maps to 7 and "type_decoration" to 8; the same number goes to both the
            // search screen and the friend list, so both get the same mode.
            val cpType =
                if ("relation_cp" == type) 7 else 8
            initWhiteTitleBar(getString(R.string.title_select_friend))
            // The search bar may be absent from the layout; when present, tapping the container or
            // its search field opens the same search.
            val layoutSearch = findViewById<ViewGroup>(R.id.layout_search)
            if (layoutSearch != null) {
                layoutSearch.visibility = View.VISIBLE
                layoutSearch.setOnClickListener {
                    SearchUserActivity.start(this, cpType)
                }
                (layoutSearch.findViewById<View>(R.id.search_edit) as TextView).setOnClickListener {
                    SearchUserActivity.start(
                        this,
                        cpType
                    )
                }
            }
            addFragment(
                FriendListFragment.newInstance(false, cpType)
            )
        } else if ("Friend" == type) {
            initWhiteTitleBar(getString(R.string.friend))
            addFragment(
                FriendListFragment.newInstance(false, 0)
            )
        } else {
            initWhiteTitleBar(getString(R.string.fan))
            addFragment(
                FansListFragment.newKeyInstance(
                    101
                )
            )
        }
    }

    /**
     * A null fragment throws at the non-null assertion; commitAllowingStateLoss lets the add
     * proceed even after state has been saved, at the cost of it not being kept in that saved
     * state.
     */
    private fun addFragment(fragment: Fragment?) {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container, fragment!!)
            .commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // Makes the status bar transparent, and light mode gives it dark icons for the white title
        // bar.
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
    }

    override fun needSteepStateBar(): Boolean {
        return true
    }
}
