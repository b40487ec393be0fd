package com.melnerio.app.relation.cp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseActivity

class CpInviteRecordActivity: BaseActivity() {

    companion object {
        fun launch(context: Context, needAlert: Boolean){
            val intent = Intent(context, CpInviteRecordActivity::class.java)
            // The key must match the one read in onCreate, where a missing extra falls back to
            // false.
            intent.putExtra("needAlert", needAlert)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cp_invite_record)

        initTitleBar("关系申请")

        // The fragment is replaced rather than added, so a recreated activity does not stack a
        // second copy over the restored one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fcv, CpInviteRecordFragment.newInstance(intent.getBooleanExtra("needAlert", false)))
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
}
