package com.melnerio.app.ui.relation

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * The users one follows: the relation list opened on its "attention" type.
 */
class AttentionListActivity : FansListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra("key_type", "attention")
        super.onCreate(savedInstanceState)
    }

    companion object {
        /** A fragment's context may be null once it is detached; nothing opens then. */
        @JvmStatic
        fun start(context: Context?) {
            context?.startActivity(Intent(context, AttentionListActivity::class.java))
        }
    }
}
