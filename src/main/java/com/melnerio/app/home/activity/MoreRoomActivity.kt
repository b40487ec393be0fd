/*
 * Screen that shows a PartyFragment in its fcv container under a title bar, with a transparent,
 * light-mode status bar.
 */
package com.melnerio.app.home.activity

import android.os.Bundle
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseActivity
import com.melnerio.app.home.fragment.PartyFragment

/**
 * 名称：更多房间
 */
class MoreRoomActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_more_room)
    initTitleBar("更多房间")
    // Runs on every onCreate, so a recreated activity swaps in a fresh PartyFragment;
    // commitAllowingStateLoss lets the commit proceed even after state is saved.
    supportFragmentManager.beginTransaction()
      .replace(R.id.fcv, PartyFragment.newInstance())
      .commitAllowingStateLoss()
  }

  override fun setStatusBar() {
    super.setStatusBar()
    StatusBarUtil.transparencyBar(this)
    StatusBarUtil.StatusBarLightMode(this)
  }

  override fun needSteepStateBar(): Boolean {
    return true
  }

  companion object
}
