/*
 * Shows an avatar, a trophy image and a count through setters that load images with Glide into the
 * held views. Every load falls back to the same plus icon on error. The context field serves as
 * the Glide request scope.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;

public class LevelHeadView extends RelativeLayout {

    private Context context;
    private CircleImageView avatarView;
    private ImageView trophyView;
    private TextView payCountView;

    public void setCivAvatar(String url) {
        GlideApp.with(context).load(url).error(R.drawable.icon_plus_big).into(avatarView);
    }

    /**
     * The int is shown as plain digits, so 12 becomes "12".
     */
    public void setPayCount(int level) {
        payCountView.setText(String.valueOf(level));
    }

    public void setTrophyLevel(int level) {
        // Only levels 1 to 3 choose a trophy drawable; any other value leaves the trophy view
        // showing whatever it loaded before.
        switch (level) {
            case 1:
                GlideApp.with(context).load(R.drawable.icon_first).error(R.drawable.icon_plus_big).into(trophyView);
                break;
            case 2:
                GlideApp.with(context).load(R.drawable.icon_second).error(R.drawable.icon_plus_big).into(trophyView);
                break;
            case 3:
                GlideApp.with(context).load(R.drawable.icon_third).error(R.drawable.icon_plus_big).into(trophyView);
                break;
        }
    }

    protected LevelHeadView() {
        super(null);
    }
}
