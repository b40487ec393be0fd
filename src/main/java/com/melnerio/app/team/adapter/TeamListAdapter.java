/*
 * Binds team rows by loading each team's icon into the avatar view and showing its name, and
 * registers the row container with the holder as a click target so taps are handled through the
 * base adapter, not by a listener set here.
 */
package com.melnerio.app.team.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.app.bindadapter.BaseAdapter;
import com.melnerio.app.bindadapter.BindingViewHolder;
import com.melnerio.core.team.bean.TeamInfo;

import app.image.ImageLoader2;

public class TeamListAdapter extends BaseAdapter<TeamInfo> {

    private Context context;
    private int displayType = 0;

    public TeamListAdapter(Context context) {
        // Defaults to the team list row layout with a page size of 25.
        this(R.layout.item_team_list, 25, context);
    }

    public TeamListAdapter(int layoutId, int pageSize, Context context)  {
        super(layoutId, pageSize);
        this.context = context;
    }

    @Override
    protected void convert(BindingViewHolder helper, TeamInfo item) {
        super.convert(helper, item);
        ImageView avatar = helper.getView(R.id.iv_avatar);
        TextView name = helper.getView(R.id.tv_team_name);
        // Registration happens on every bind because row views are recycled between items.
        helper.addOnClickListener(R.id.ll_container);
        ImageLoader2.loadSizedImage(context, item.getIcon(), avatar, true);
        name.setText(item.getName());

    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

}
