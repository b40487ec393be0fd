/*
 * Builds one ImageView page per private photo. Each page loads its URL. A tap rebuilds a UserPhoto
 * list from the non-null entries and opens ShowPhotoActivity with that list and the tapped photo's
 * adjusted index. A null entry produces a blank page with no click handler.
 */
package com.melnerio.app.ui.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnerio.app.R;
import com.melnerio.app.ui.user.ShowPhotoActivity;
import com.melnerio.core.user.bean.UserDetailInfo;
import com.melnerio.core.user.bean.UserPhoto;

import app.image.ImageLoader2;
import adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserPhotoAdapter extends BaseListAdapter<UserDetailInfo.DataBean.PrivatePhotoBean> {
    private LayoutInflater inflater;

    public UserPhotoAdapter(List<UserDetailInfo.DataBean.PrivatePhotoBean> list, Context context) {
        super(list, context);
        inflater = LayoutInflater.from(context);
    }

    private void onPhotoClicked(int index, View v) {
        openPhotoViewer(index);
    }

    /**
     * Rebuilds a UserPhoto list from every non-null entry, so the viewer gets all photos plus the
     * tapped photo's index in that list.
     */
    private void openPhotoViewer(int selectedIndex) {
        ArrayList photoList = new ArrayList();
        // Each null entry before the tapped one shifts the index down by one; e.g. entries [A,
        // null, B] with B tapped at 2 give startIndex 1 in the list [A, B].
        int startIndex = selectedIndex;
        for (int i = 0; i < this.list.size(); i++) {
            if (this.list.get(i) == null) {
                if (i < selectedIndex) {
                    startIndex--;
                }
                continue;
            }
            UserPhoto userPhoto = new UserPhoto();
            userPhoto.setPhotoUrl(this.list.get(i).getPhotoUrl());
            photoList.add(userPhoto);
        }
        Intent intent = new Intent(this.context, ShowPhotoActivity.class);
        intent.putExtra("position", startIndex);
        intent.putExtra("photoList", photoList);
        this.context.startActivity(intent);
    }

    @Override
    public View createView(ViewGroup viewGroup, final int position) {
        UserDetailInfo.DataBean.PrivatePhotoBean photoBean = this.list.get(position);
        // Inflated without being attached; the root of the layout must be an ImageView for the
        // cast to work.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.banner_userinfo_photo_item, viewGroup, false);
        if (photoBean == null) {
            // A null entry returns the empty view with no listener, so it cannot be tapped.
            return imageView;
        }
        ImageLoader2.loadUrlNoAnimation(this.context, photoBean.getPhotoUrl(), imageView);
        // position is captured as final, so each page reports its own index to openPhotoViewer.
        imageView.setOnClickListener(v -> onPhotoClicked(position, v));
        return imageView;
    }
}
