/*
 * Connects a MicQueueDialog to its views: each id in the layout is looked up under source and
 * stored in the matching target field. Three of those views, the apply label and the male and
 * female join labels, send clicks through a DebouncingOnClickListener to target.onViewClicked.
 * Those three views are also kept in this object so unbind can remove their listeners. unbind
 * nulls every target field and may run only once.
 */
package com.melnerio.app.avroom.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnerio.app.R;

public class MicQueueDialog_ViewBinding implements Unbinder {
    private MicQueueDialog target;

    /**
     * These three fields exist only so unbind can reach the views that got click listeners. The
     * target's own fields are nulled before that point.
     */
    private View applyMicQueueView;
    private View joinMaleView;
    private View joinFemaleView;

    @UiThread
    public MicQueueDialog_ViewBinding(MicQueueDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the quoted field when the id is
        // absent or has the wrong type. The quoted strings only feed that message.
        target.tvMicQueueTip = Utils.findRequiredViewAsType(source,
            R.id.tv_mic_queue_tip, "field 'tvMicQueueTip'", TextView.class);
        target.rvMicQueue = Utils.findRequiredViewAsType(source,
            R.id.rv_mic_queue, "field 'rvMicQueue'", RecyclerView.class);
        target.srlRefreshContainer = Utils.findRequiredViewAsType(source,
            R.id.srl_refresh_container, "field 'srlRefreshContainer'", SwipeRefreshLayout.class);
        target.tvNoDataTip = Utils.findRequiredViewAsType(source,
            R.id.tv_no_data_tip, "field 'tvNoDataTip'", TextView.class);
        target.llNoDataContainer = Utils.findRequiredViewAsType(source,
            R.id.ll_no_data_container, "field 'llNoDataContainer'", LinearLayout.class);
        // The view is looked up first and cast second, so the uncast View can also receive the
        // click listener.
        View v = Utils.findRequiredView(source,
            R.id.tv_apply_mic_queue, "field 'tvApplyMicQueue' and method 'onViewClicked'");
        target.tvApplyMicQueue = Utils.castView(v,
            R.id.tv_apply_mic_queue, "field 'tvApplyMicQueue'", TextView.class);
        applyMicQueueView = v;
        // DebouncingOnClickListener drops a repeat click that comes right after one already
        // handled. One target.onViewClicked(View) serves all three views, and it tells them apart
        // by the view it is passed.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });
        target.llContainer = Utils.findRequiredViewAsType(source,
            R.id.ll_container, "field 'llContainer'", RelativeLayout.class);
        target.flQueueCount = Utils.findRequiredViewAsType(source,
            R.id.fl_queue_count, "field 'flQueueCount'", FrameLayout.class);
        target.flMainContent = Utils.findRequiredViewAsType(source,
            R.id.fl_main_content, "field 'flMainContent'", FrameLayout.class);
        target.llJoinQueue = Utils.findRequiredView(source,
            R.id.ll_join_queue, "field 'llJoinQueue'");
        View v1 = Utils.findRequiredView(source,
            R.id.tv_join_male, "field 'tvJoinMale' and method 'onViewClicked'");
        target.tvJoinMale = Utils.castView(v1,
            R.id.tv_join_male, "field 'tvJoinMale'", TextView.class);
        joinMaleView = v1;
        v1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });
        View v2 = Utils.findRequiredView(source,
            R.id.tv_join_female, "field 'tvJoinFemale' and method 'onViewClicked'");
        target.tvJoinFemale = Utils.castView(v2,
            R.id.tv_join_female, "field 'tvJoinFemale'", TextView.class);
        joinFemaleView = v2;
        v2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onViewClicked(v); }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MicQueueDialog target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMicQueueTip = null;
        target.rvMicQueue = null;
        target.srlRefreshContainer = null;
        target.tvNoDataTip = null;
        target.llNoDataContainer = null;
        target.tvApplyMicQueue = null;
        target.llContainer = null;
        target.flQueueCount = null;
        target.flMainContent = null;
        target.llJoinQueue = null;
        target.tvJoinMale = null;
        target.tvJoinFemale = null;

        // Removing the listeners ends the anonymous classes' hold on target.
        applyMicQueueView.setOnClickListener(null);
        applyMicQueueView = null;
        joinMaleView.setOnClickListener(null);
        joinMaleView = null;
        joinFemaleView.setOnClickListener(null);
        joinFemaleView = null;
    }
}
