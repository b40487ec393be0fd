/*
 * Connects PublishActivity's bound fields to the views found under the given source view, and
 * sends taps on the publish, re-choose, choose-group and close views to onViewClick. The
 * constructor runs when ButterKnife.bind is called from onCreate, so the fields are set before any
 * other setup uses them. unbind nulls every field, detaches the four click listeners and marks
 * itself cleared; a second call throws.
 */
package com.melnerio.app.community.publish.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.melnerio.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PublishActivity_ViewBinding implements Unbinder {

    /**
     * Set to null on unbind; a null value is how a repeated unbind is detected.
     */
    private PublishActivity target;
    /**
     * The four clickable views are kept here so unbind can detach their listeners after the
     * activity's fields have been cleared.
     */
    private View tvPublishView;
    private View llGroupChooseView;
    private View rlChooseGroupView;
    private View ivCloseView;

    @UiThread
    public PublishActivity_ViewBinding(PublishActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or has the wrong type. The quoted
        // description names the field in that error.
        target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClick'");
        target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
        tvPublishView = view;
        // The debouncing listener ignores taps that arrive while an earlier click is still being
        // handled, so one quick double tap yields a single onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvTalsaLinName = Utils.findRequiredViewAsType(source, R.id.tv_mini_world_name, "field 'tvTalsaLinName'", TextView.class);
        target.tvInputLimit = Utils.findRequiredViewAsType(source, R.id.tv_input_limit, "field 'tvInputLimit'", TextView.class);
        target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.ll_group_choose, "field 'llGroupChoose' and method 'onViewClick'");
        target.llGroupChoose = Utils.castView(view2, R.id.ll_group_choose, "field 'llGroupChoose'", LinearLayout.class);
        llGroupChooseView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.tvLabelReChoose = Utils.findRequiredViewAsType(source, R.id.tv_label_re_choose, "field 'tvLabelReChoose'", TextView.class);
        target.llTalsaLin = Utils.findRequiredViewAsType(source, R.id.ll_talsalin, "field 'llTalsaLin'", LinearLayout.class);
        target.flGroup = Utils.findRequiredViewAsType(source, R.id.fl_group, "field 'flGroup'", FlexboxLayout.class);
        View view3 = Utils.findRequiredView(source, R.id.rl_choose_group, "field 'rlChooseGroup' and method 'onViewClick'");
        target.rlChooseGroup = Utils.castView(view3, R.id.rl_choose_group, "field 'rlChooseGroup'", RelativeLayout.class);
        rlChooseGroupView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClick'");
        target.ivClose = Utils.castView(view4, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishActivity target = this.target;
        // A second unbind finds the target already null and fails.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvImages = null;
        target.tvPublish = null;
        target.etContent = null;
        target.tvTalsaLinName = null;
        target.tvInputLimit = null;
        target.tvChoose = null;
        target.llGroupChoose = null;
        target.tvLabelReChoose = null;
        target.llTalsaLin = null;
        target.flGroup = null;
        target.rlChooseGroup = null;
        target.ivClose = null;

        // Listeners are removed so the views no longer point back into the activity after
        // unbinding.
        tvPublishView.setOnClickListener(null);
        tvPublishView = null;
        llGroupChooseView.setOnClickListener(null);
        llGroupChooseView = null;
        rlChooseGroupView.setOnClickListener(null);
        rlChooseGroupView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
