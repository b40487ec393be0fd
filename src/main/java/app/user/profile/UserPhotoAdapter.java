/*
 * Backs a photo grid in which cell 0 is always an "add photo" tile and cells 1 to n show photos 0
 * to n-1 loaded with Glide. Clicks on a photo or its delete badge go to PhotoActionListener with
 * the adapter position, so the listener must subtract 1 to get the photo index. setPhotos and
 * setShowDelete only store their values; the caller must call notifyDataSetChanged for the grid to
 * redraw.
 */
package app.user.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.core.user.bean.UserPhoto;

import java.util.List;

public class UserPhotoAdapter extends BaseAdapter {

    private Context context;
    private List<UserPhoto> photos;
    private boolean showDelete;
    /**
     * May be null; in that case clicks are ignored.
     */
    private PhotoActionListener listener;

    public UserPhotoAdapter(Context context, List<UserPhoto> photos, PhotoActionListener
            listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    public void setPhotos(List<UserPhoto> photos) {
        this.photos = photos;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    // one extra cell for the "add photo" entry at position 0
    @Override
    public int getCount() {
        // A null list still yields the add tile alone.
        if (photos == null)
            return 1;
        return photos.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // No item objects or stable ids are exposed; callers index photos themselves.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        PhotoViewHolder holder = null;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            // Inflating with a null parent drops the layout params from the root view of the item
            // layout.
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .list_item_user_photos_modify, null);
            holder.photoView = convertView.findViewById(R.id.iv_user_photo);
            holder.deleteView = convertView.findViewById(R.id.iv_photo_delete);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        // Listeners are rebound on every call because a recycled view carries the position it
        // showed before.
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(position);
                }
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoDelete(position);
                }
            }
        });

        if (position == 0) {
            // Clearing any pending Glide load keeps a recycled view from later overwriting the add
            // icon with a photo.
            GlideApp.with(context).clear(holder.photoView);
            holder.photoView.setImageResource(R.drawable.icon_dy_add_image);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            // The offset of 1 skips the add tile; position 3, for example, shows photos.get(2).
            UserPhoto userPhoto = photos.get(position - 1);
            GlideApp.with(context)
                    .load(userPhoto.getPhotoUrl())
                    .placeholder(R.drawable.default_avatar)
                    .dontAnimate()
                    .into(holder.photoView);
            // Visibility is set in both branches because a recycled view may keep the state from
            // its previous position.
            if (showDelete) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public interface PhotoActionListener {
        void onPhotoClick(int position);

        void onPhotoDelete(int position);
    }

    class PhotoViewHolder {
        private RoundedImageView photoView;
        private ImageView deleteView;
    }
}
