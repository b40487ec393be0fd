/*
 * Lists the permissions the app holds, as returned by PermissionHelper.getAppPermissions, in a
 * RecyclerDelegate that shows a tip when the list is empty. It also offers a jump to the system
 * permission settings. The list reloads on every onResume. After an onStop, the next resume waits
 * 1.5 seconds behind a loading dialog before fetching. onCreate must build rvDelegate before the
 * first onResume, since both branches of onResume write to its data.
 */
package com.melnerio.app.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.app.base.BaseActivity
import com.melnerio.app.ui.setting.bean.PermissionEntity
import com.melnerio.app.ui.widget.ListDividerDecoration
import com.trello.rxlifecycle3.android.ActivityEvent
import app.image.RecyclerDelegate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.util.PermissionHelper
import app.ui.state.TipViews
import com.quaratra.utils.DensityUtils

class GrantedPermissionsActivity : BaseActivity() {
    // 从系统权限设置页面返回时，需要刷新数据
    private var needInit: Boolean = false

    private lateinit var recyclerView: RecyclerView
    private lateinit var rvDelegate: RecyclerDelegate<PermissionEntity>

    private fun initView() {
        // The !! throws at once if the layout has no recycler_view.
        recyclerView = findViewById(R.id.recycler_view)!!
        // Adds a transparent 16dp gap between rows, converted to pixels for this screen.
        recyclerView.addItemDecoration(ListDividerDecoration(this, LinearLayoutManager.VERTICAL, DensityUtils.dpToPx(this, 16.0), R.color.transparent))
    }

    /**
     * The View parameter only gives this method the shape of a click handler; the view itself is
     * ignored.
     */
    @Suppress("UNUSED_PARAMETER")
    fun jumpToSystemSetting(view: View) {
        PermissionHelper.instance.openPermissionSettings(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_granted_permissions)
        initTitleBar("系统权限管理")
        initView()

        rvDelegate = RecyclerDelegate.Builder<PermissionEntity>()
                .setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .setRecyclerView(recyclerView)
                .setEmptyView(TipViews.createEmptyView(this, "未有已授权的系统权限"))
                .setAdapter(PermissionAdapter())
                .build()
    }

    override fun onResume() {
        super.onResume()
        if (needInit) {
            // The flag is cleared before the timer starts, so only one delayed reload runs for
            // each onStop.
            needInit = false
            // The timer emits once after 1500 ms and then completes. The list is loaded in
            // doOnComplete on the main thread, and the subscription is dropped if the activity is
            // destroyed during the wait.
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { dialogManager.showLoading(this.context, false) }
                    .doOnComplete {
                        rvDelegate.data = PermissionHelper.instance.getAppPermissions(this.context)
                        dialogManager.dismissDialog()
                    }
                    .doOnError { dialogManager.dismissDialog() }
                    .subscribe()
        } else {
            // This branch covers the first resume after onCreate, when needInit is still false, so
            // the list loads without delay.
            rvDelegate.data = PermissionHelper.instance.getAppPermissions(this.context)
        }
    }

    override fun onStop() {
        super.onStop()
        // onStop runs whenever this screen is fully covered, for example by the system settings
        // page, which marks the next resume for a delayed reload.
        needInit = true
    }

    class PermissionAdapter : BaseQuickAdapter<PermissionEntity, BaseViewHolder>(R.layout.item_permission_granted) {
        override fun convert(helper: BaseViewHolder, item: PermissionEntity?) {
            // A null item leaves the row's previous texts and icon in place.
            if (item != null) {
                helper.getView<TextView>(R.id.tv_name)?.setText(item.alias)
                helper.getView<TextView>(R.id.tv_desc)?.setText(item.description)
                helper.getView<ImageView>(R.id.icon)?.setImageResource(item.icon)
            }
        }
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, GrantedPermissionsActivity::class.java)
            context.startActivity(intent)
        }

    }

}
