/*
 * Binds a list of FaceInfo entries to adapter rows, showing each face's icon file, its name and an
 * optional VIP tag image, and dimming and locking faces whose required VIP level is above the
 * logged-in user's. getView reuses rows through a ViewHolder stored as the row's tag. Each row's
 * clickable layout carries its FaceInfo as a tag. The adapter itself is the single click handler:
 * it reads that tag back and passes it to the listener set through setOnFaceClickListener.
 */
package app.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.app.vip.VipHelper;
import com.melnerio.core.gift.bean.SimpleVipInfo;
import com.melnerio.core.room.face.FaceInfo;
import com.melnerio.core.utils.TextUtils;
import com.melnerio.library.utils.config.BasicConfig;

import app.image.ImageLoader2;

import java.io.File;
import java.util.List;

public class FaceAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Held by reference as given; a null list reports zero rows.
     */
    private List<FaceInfo> faces;
    private Context context;
    /**
     * Optional; while it is null, taps on faces are ignored.
     */
    private OnFaceClickListener listener;

    public FaceAdapter(Context context, List<FaceInfo> faces) {
        this.faces = faces;
        this.context = context;
    }

    public void setOnFaceClickListener(OnFaceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (faces == null)
            return 0;
        else
            return faces.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;

        // A new row is inflated only when no recycled view is offered; the ViewHolder caches its
        // five child views so later rebinds skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_face, null);
            vh.setIconView(convertView.findViewById(R.id.face_image));
            vh.setNameView(convertView.findViewById(R.id.face_name));
            vh.setLayoutView(convertView.findViewById(R.id.face_layout));
            vh.setNobleTagView(convertView.findViewById(R.id.iv_noble_tag));
            vh.setVipLockView(convertView.findViewById(R.id.iv_vip_locked));
            convertView.setTag(vh);
        } else {
            vh = (FaceAdapter.ViewHolder) convertView.getTag();
        }

        FaceInfo face = faces.get(position);
        // The FaceInfo tag is rewritten on every bind, so a recycled row always reports the face
        // it currently shows when tapped.
        vh.getLayoutView().setTag(face);
        vh.getLayoutView().setOnClickListener(this);
        File iconFile = new File(face.getFacePath(face.getIconImageIndex()));
        ImageLoader2.loadFile(BasicConfig.INSTANCE.getAppContext(), iconFile, vh.getIconView());
        vh.getNameView().setText(face.getCNName());
        SimpleVipInfo faceVipInfo = face.getFaceVipInfo();
        boolean vipFace = faceVipInfo != null;
        // A face is locked only when it has VIP info and the login VIP level is below the face's
        // level; e.g. a level 2 user and a face needing level 3 give a locked face, with the lock
        // icon shown and the icon at 50% alpha. A face without VIP info is never locked.
        boolean faceLocked = vipFace && (VipHelper.getLoginVipLevel() < faceVipInfo.getVipLevel());
        vh.getVipLockView().setVisibility(faceLocked ? View.VISIBLE : View.GONE);
        vh.getIconView().setAlpha(faceLocked ? 0.5f : 1.0f);
        // Faces without VIP info get an empty icon string, which sends them to the branch that
        // clears the tag image, so a recycled row does not keep a previous face's tag.
        String vipIcon = faceVipInfo == null ? "" : faceVipInfo.getVipIcon();
        if (TextUtils.isEmptyText(vipIcon)) {
            vh.getNobleTagView().setImageDrawable(null);
        } else {
            ImageLoader2.loadUrlNoAnimation(context, vipIcon, vh.getNobleTagView());
        }
        return convertView;
    }

    /**
     * Caches one row's child views; one instance lives in the tag of each inflated row.
     */
    private class ViewHolder {
        private View layoutView;
        private ImageView iconView;
        private TextView nameView;

        private ImageView nobleTagView;
        private ImageView vipLockView;

        private TextView getNameView() {
            return nameView;
        }

        private View getLayoutView() {
            return layoutView;
        }

        private void setLayoutView(View view) {
            this.layoutView = view;
        }

        private ImageView getIconView() {
            return iconView;
        }

        private void setIconView(ImageView view) {
            iconView = view;
        }

        private void setNameView(TextView view) {
            nameView = view;
        }

        public ImageView getNobleTagView() {
            return nobleTagView;
        }

        public void setNobleTagView(ImageView nobleTagView) {
            this.nobleTagView = nobleTagView;
        }

        public ImageView getVipLockView() {
            return vipLockView;
        }

        public void setVipLockView(ImageView vipLockView) {
            this.vipLockView = vipLockView;
        }
    }

    public interface OnFaceClickListener {
        void onFaceClick(FaceInfo faceInfo);
    }

    /**
     * Shared by all rows; the tapped view's tag is the FaceInfo set in getView.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            FaceInfo face = (FaceInfo) v.getTag();
            listener.onFaceClick(face);
        }
    }
}
