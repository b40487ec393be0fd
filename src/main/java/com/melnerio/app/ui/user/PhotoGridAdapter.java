/*
 * Feeds a RecyclerView grid of a user's photos. When the viewer owns the profile and viewMode is
 * 0, it puts an add entry at position 0, ahead of the photos. hasAddItem decides this shift, and
 * the item count, view type, view creation and binding all apply it the same way, so the photo
 * index is the adapter position minus one while the entry is present. Every item click, the add
 * entry included, goes through dispatchItemClick to the registered listener together with the
 * owner flag.
 */
package com.melnerio.app.ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.RectRoundImageView;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.bean.UserPhoto;

import java.util.List;

import app.image.ImageLoader2;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private List<UserPhoto> photos;
    private int viewMode;
    /**
     * Set true only when the signed-in uid equals the shown uid and that uid is non-zero, so a
     * selectUid of 0 never counts as owner.
     */
    private boolean owner = false;
    /**
     * Read only when view holders are created, so changing it affects only holders inflated
     * afterwards.
     */
    private boolean useSmallLayout = false;

    public PhotoGridAdapter(List<UserPhoto> photos, int viewMode, long selectUid) {
        this.photos = photos;
        this.viewMode = viewMode;
        long currentUid = AuthModel.get().getCurrentUid();
        this.owner = currentUid == selectUid && selectUid != 0;
    }

    // viewMode 为 0 且是本人时，首位显示添加入口
    private boolean hasAddItem() {
        return viewMode == 0 && owner;
    }

    // 100: 添加入口, 101: 照片
    @Override
    public int getItemViewType(int position) {
        if (hasAddItem() && position == 0) {
            return 100;
        } else {
            return 101;
        }
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // For the add entry at position 0 the photo stays null, so the listener receives null
        // there; with the entry, position 3 binds photos.get(2).
        UserPhoto photo = null;
        if (hasAddItem()) {
            if (position > 0) {
                photo = photos.get(position - 1);
                ImageLoader2.loadCover(holder.itemView.getContext(), photo.getPhotoUrl(), holder.photoImage);
            }
        } else {
            photo = photos.get(position);
            ImageLoader2.loadCover(holder.itemView.getContext(), photo.getPhotoUrl(), holder.photoImage);
        }
        UserPhoto finalPhoto = photo;
        // The listener reports the adapter position rather than the photo index, so with the add
        // entry shown, index 1 is the first photo.
        holder.itemView.setOnClickListener(view -> dispatchItemClick(position, finalPhoto, view));
    }

    @Override
    public int getItemCount() {
        if (photos == null) {
            return 0;
        } else {
            // For example, 4 photos give 5 items with the add entry and 4 items without it.
            return photos.size() + (hasAddItem() ? 1 : 0);
        }
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 100 only occurs while hasAddItem is true, so the edit layout is inflated only in
        // this branch; every other item uses the photo layout chosen by useSmallLayout.
        if (hasAddItem()) {
            if (viewType == 101) {
                if(useSmallLayout){
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo_small, parent, false);

                }else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo, parent, false);
                }
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo_edit, parent, false);
            }
        } else {
            if(useSmallLayout){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo_small, parent, false);

            }else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo, parent, false);
            }
        }
        return new PhotoViewHolder(view);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private RectRoundImageView photoImage;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.iv_user_photo);
        }
    }

    //====== OnPhotoActionListener BEGIN ===============================================================================
    private OnPhotoActionListener listener;

    private void dispatchItemClick(int index, UserPhoto photo, View view) {
        if (listener != null) {
            listener.onPhotoAction(index, photo,owner);
        }
    }
    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    public static interface OnPhotoActionListener {
        void onPhotoAction(int index, UserPhoto photo,boolean owner);
    }
    //====== OnPhotoActionListener END =================================================================================
    public void setUseSmallLayout(boolean useSmallLayout) {
        this.useSmallLayout = useSmallLayout;
    }
}
