/*
 * The constructor looks up each view by id in the source view and writes it straight into the
 * fragment field. unbind nulls those fields again. One instance covers one bind cycle: once unbind
 * has run, calling it again throws.
 */
package com.melnerio.app.talsalin.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;

import butterknife.internal.Utils;

/**
 * Fills the six view fields of TalsaLinNoticeFrg from the inflated layout. unbind() clears them
 * again.
 */
public class TalsaLinNoticeFrg_ViewBinding implements Unbinder {
    private TalsaLinNoticeFrg target;

    @UiThread
    public TalsaLinNoticeFrg_ViewBinding(TalsaLinNoticeFrg target, View source) {
        // Kept so unbind can reach the same fragment's fields later.
        this.target = target;

        // Direct assignment needs these fields to be non-private in TalsaLinNoticeFrg.
        target.layoutWorldNotice = Utils.findRequiredViewAsType(source, R.id.layout_world_notice, "field 'layoutWorldNotice'", ScrollView.class);
        // Each lookup throws, naming the field, if the id is absent or the view has another type,
        // so a layout missing any of these ids fails at bind time.
        target.ivWorldNoticeOriginatorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_world_notice_originator_avatar, "field 'ivWorldNoticeOriginatorAvatar'", CircleImageView.class);
        target.tvWorldNoticeOriginatorNick = Utils.findRequiredViewAsType(source, R.id.tv_world_notice_originator_nick, "field 'tvWorldNoticeOriginatorNick'", TextView.class);
        target.tvWorldNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_world_notice_time, "field 'tvWorldNoticeTime'", TextView.class);
        target.tvWorldNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_world_notice_content, "field 'tvWorldNoticeContent'", TextView.class);
        target.layoutWorldNoticeNoData = Utils.findRequiredViewAsType(source, R.id.layout_world_notice_no_data, "field 'layoutWorldNoticeNoData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TalsaLinNoticeFrg target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a second call hits the check above.
        this.target = null;

        // Drops the fragment's references to views of the destroyed layout.
        target.layoutWorldNotice = null;
        target.ivWorldNoticeOriginatorAvatar = null;
        target.tvWorldNoticeOriginatorNick = null;
        target.tvWorldNoticeTime = null;
        target.tvWorldNoticeContent = null;
        target.layoutWorldNoticeNoData = null;
    }
}
