/*
 * Binds family members into a list where each row's add button mirrors the member's selection flag
 * and a tap on the row is reported to an optional listener. convert sets the button's selected
 * state, attaches the row click handler and hides the divider under the final row. The adapter
 * never changes the selection flag itself, so the event sent on a tap depends only on the flag's
 * value at that moment.
 */
package com.melnerio.app.team.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.app.bindadapter.BaseAdapter;
import com.melnerio.app.bindadapter.BindingViewHolder;
import com.melnerio.core.family.bean.FamilyMemberInfo;

public class AddTeamMemberAdapter extends BaseAdapter<FamilyMemberInfo> {

    protected Context context;
    private OnMemberSelectListener listener;

    public AddTeamMemberAdapter(Context context) {
        // Defaults to the add-member row layout with a page size of 16.
        this(R.layout.item_add_team_member, 16, context);
    }

    public AddTeamMemberAdapter(int layoutResId, int pageSize, Context context) {
        super(layoutResId, pageSize);
        this.context = context;
    }

    @Override
    protected void convert(BindingViewHolder helper, FamilyMemberInfo data) {
        super.convert(helper, data);
        TextView memberSelect = helper.getView(R.id.tv_member_add);
        memberSelect.setSelected(data.isSelect());
        helper.getView(R.id.ll_member_layout).setOnClickListener(v -> onMemberClick(data, v));
        // indexOf finds the first element equal to data, so the divider is hidden only when that
        // first match sits at the final position.
        if (mData.indexOf(data) == mData.size() - 1) {
            helper.getView(R.id.diver).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.diver).setVisibility(View.VISIBLE);
        }
    }

    private void onMemberClick(FamilyMemberInfo data, View v) {
        if (listener != null) {
            // A member whose flag is true at tap time is reported as selected, otherwise as
            // deselected; with no listener set the tap does nothing.
            if (data.isSelect()) listener.onSelected(data);
            else listener.onDeselected(data);
        }
    }

    public void setListener(OnMemberSelectListener listener) {
        this.listener = listener;
    }

    public interface OnMemberSelectListener {
        void onSelected(FamilyMemberInfo memberInfo);
        void onDeselected(FamilyMemberInfo memberInfo);
    }
}
