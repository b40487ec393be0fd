/*
 * Builds and holds one setting row for a single AuthInfo. The constructor inflates the row, binds
 * its views, and fills in the name, the optional description and the switch state; the caller then
 * adds getView() to its own layout. Later the caller reads the switch through getSelectedAuthCode
 * or getCheckedState to collect the user's choice.
 */
package com.melnerio.app.module_hall.hall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnerio.app.R;
import com.melnerio.core.module_hall.hall.bean.AuthInfo;
import com.melnerio.library.widget.IOSSwitchView;

public class AuthSettingAdapter {
    @BindView(R.id.tv_auth_name)
    TextView tvAuthName;
    @BindView(R.id.tv_auth_desc)
    TextView tvAuthDesc;
    @BindView(R.id.isv_check)
    IOSSwitchView isvCheck;
    private View rootView;
    private AuthInfo authInfo;

    public AuthSettingAdapter(Context context, ViewGroup parent, AuthInfo authInfo) {
        // attachToRoot is false, so the row is not added to parent here; parent only supplies
        // layout params, and the caller must add getView() itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_auth_setting, parent, false);
        ButterKnife.bind(this, rootView);
        this.authInfo = authInfo;
        // With a null AuthInfo the row keeps its layout defaults and no switch listener is set.
        if (this.authInfo != null) {
            tvAuthName.setText(this.authInfo.getName());
            String desc = this.authInfo.getDescription();
            if (!TextUtils.isEmpty(desc)) {
                tvAuthDesc.setText(desc);
                tvAuthDesc.setVisibility(View.VISIBLE);
            } else {
                tvAuthDesc.setVisibility(View.GONE);
            }
            isvCheck.setOn(this.authInfo.isOwnAuth());
            isvCheck.setOnSwitchStateChangeListener(ison -> {
                onSwitchStateChanged(ison);
            });
        }
    }

    private static void onSwitchStateChanged(boolean ison) {
    }

    public String getAuthCode() {
        return authInfo.getCode();
    }

    /**
     * Returns the code only while the switch is on and an empty string otherwise, so callers can
     * skip rows that are off.
     */
    public String getSelectedAuthCode() {
        String code = "";
        if (isvCheck.isOn()) {
            code = authInfo.getCode();
        }
        return code;
    }

    public View getView() {
        return rootView;
    }

    /**
     * Maps the switch to 1 when on and 0 when off.
     */
    public int getCheckedState() {
        int code = 0;
        if (isvCheck.isOn()) {
            code = 1;
        }
        return code;
    }

}
