/*
 * Connects RoomSAdminManagerActivity's views to its fields and click handler. The constructor
 * looks up each id in the source view and stores the typed view in the activity field. For the
 * four clickable views it adds a debouncing listener that calls onViewClicked, and it keeps those
 * views here so unbind can detach them. unbind clears the fields and listeners and may run only
 * once.
 */
package com.pelridor.erban.sadmin;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.coorchice.library.SuperTextView;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.TutuSwitchView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RoomSAdminManagerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind treats null as already cleared.
     */
    private RoomSAdminManagerActivity target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View blackListView;
    private View removeRoomLimitView;
    private View closeRoomView;
    private View hideRoomClickView;

    /**
     * Every lookup is required, so a layout missing one of these ids fails here instead of leaving
     * a null field.
     */
    @UiThread
    public RoomSAdminManagerActivity_ViewBinding(final RoomSAdminManagerActivity activity, View source) {
        this.target = activity;

        // These two are bound but not clickable; the hide toggle is tapped through
        // view_click_hide_room.
        activity.stvOpHideRoom = Utils.findRequiredViewAsType(source, R.id.stv_op_hide_room, "field 'stvOpHideRoom'", SuperTextView.class);
        activity.switchHideRoom = Utils.findRequiredViewAsType(source, R.id.switch_hide_room, "field 'switchHideRoom'", TutuSwitchView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.stv_op_black_list, "field 'stvOpBlackList' and method 'onViewClicked'");
        activity.stvOpBlackList = Utils.castView(view, R.id.stv_op_black_list, "field 'stvOpBlackList'", SuperTextView.class);
        this.blackListView = view;
        // Each clickable view forwards to the same onViewClicked, which tells the actions apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view2;
        view2 = Utils.findRequiredView(source, R.id.stv_op_remove_room_limit, "field 'stvOpRemoveRoomLimit' and method 'onViewClicked'");
        activity.stvOpRemoveRoomLimit = Utils.castView(view2, R.id.stv_op_remove_room_limit, "field 'stvOpRemoveRoomLimit'", SuperTextView.class);
        this.removeRoomLimitView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view3;
        view3 = Utils.findRequiredView(source, R.id.stv_op_close_room, "field 'stvOpCloseRoom' and method 'onViewClicked'");
        activity.stvOpCloseRoom = Utils.castView(view3, R.id.stv_op_close_room, "field 'stvOpCloseRoom'", SuperTextView.class);
        this.closeRoomView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view4;
        view4 = Utils.findRequiredView(source, R.id.view_click_hide_room, "field 'viewClickHideRoom' and method 'onViewClicked'");
        // A plain View, so it is stored without a cast.
        activity.viewClickHideRoom = view4;
        this.hideRoomClickView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomSAdminManagerActivity activity = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            activity.stvOpHideRoom = null;
            activity.switchHideRoom = null;
            activity.stvOpBlackList = null;
            activity.stvOpRemoveRoomLimit = null;
            activity.stvOpCloseRoom = null;
            activity.viewClickHideRoom = null;

            // Listeners are detached before the references are dropped, so the views stop calling
            // into the activity.
            this.blackListView.setOnClickListener(null);
            this.blackListView = null;
            this.removeRoomLimitView.setOnClickListener(null);
            this.removeRoomLimitView = null;
            this.closeRoomView.setOnClickListener(null);
            this.closeRoomView = null;
            this.hideRoomClickView.setOnClickListener(null);
            this.hideRoomClickView = null;
        }
    }
}
