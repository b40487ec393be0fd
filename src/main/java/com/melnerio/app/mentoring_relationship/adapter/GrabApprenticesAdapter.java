/*
 * Binds apprentice candidates to rows showing an avatar, a nickname and a grab button. The button
 * label comes from a format string resource filled with each item's countdown. Button clicks go to
 * the adapter's child-click listener, so the host decides what grabbing does.
 */
package com.melnerio.app.mentoring_relationship.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.mentoring_relationship.bean.GrabApprenticesInfo;

import java.util.Locale;

import app.image.ImageLoader2;

public class GrabApprenticesAdapter extends BaseQuickAdapter<GrabApprenticesInfo, GrabApprenticesAdapter.ViewHolder> {

    public GrabApprenticesAdapter() {
        super(R.layout.item_grab_apprentice, null);
    }

    @Override
    protected void convert(ViewHolder helper, GrabApprenticesInfo item) {
        ImageLoader2.loadSizedImage(mContext, item.getAvatar(), helper.avatarView, true);
        helper.nickView.setText(item.getNick());
        // The countdown is turned into text before formatting, so the resource's placeholder
        // receives a string; a countdown of 5 is passed as "5".
        helper.grabButton.setText(String.format(Locale.getDefault(), mContext.getText(R.string.btn_grab_apprentice).toString(), String.valueOf(item.getCountDown())));
        helper.addOnClickListener(helper.grabButton.getId());
    }

    /**
     * Looks up the three row views once per holder, so convert only sets their content.
     */
    public class ViewHolder extends BaseViewHolder {
        private ImageView avatarView;
        private TextView nickView;
        private Button grabButton;

        public ViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_avatar);
            nickView = view.findViewById(R.id.tv_name);
            grabButton = view.findViewById(R.id.btn_grab_apprentice);
        }
    }
}
