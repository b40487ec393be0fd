/*
 * Binds selectable members into rows with avatar, ID text, a checked or unchecked mark taken from
 * each item's select flag, and a role label. The mark is hidden on the current user's row, but its
 * image is still set.
 */
package app.hall.adapter;

import android.view.View;
import android.widget.ImageView;

import com.melnerio.app.R;
import com.melnerio.app.base.list.BaseViewHolder;
import com.melnerio.app.base.list.CommonAdapter;
import com.melnerio.app.ui.widget.UserInfoView;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;
import com.melnerio.core.user.UserModel;

import app.image.ImageLoader2;

public class MemberSelectAdapter extends CommonAdapter<MemberInfo, BaseViewHolder> {

    public MemberSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberInfo item) {
        UserInfoView userInfoView = helper.getView(R.id.user_info_view);
        userInfoView.setData(item);
        ImageLoader2.loadAvatarUrl(item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_id, "ID : " + item.getErbanNo());

        //是否选择
        ImageView selectIV = helper.getView(R.id.iv_select);
        // Visibility is set in both branches, so a recycled row never keeps another member's
        // state.
        if (UserModel.get().isMyseft(item.getUid())) {
            selectIV.setVisibility(View.GONE);
        } else {
            selectIV.setVisibility(View.VISIBLE);
        }
        selectIV.setImageResource(item.isSelect() ? R.drawable.ic_hall_member_checked : R.drawable.ic_hall_member_unchecked);

        //角色标签
        int roleIcon = 0;
        // Role 1 gets the owner label and role 2 the manager label; other roles clear the image,
        // so recycled rows lose stale labels.
        if (item.getRoleType() == 1) {
            roleIcon = R.drawable.lable_hall_owner;
        } else if (item.getRoleType() == 2) {
            roleIcon = R.drawable.label_hall_manager;
        }
        if (roleIcon != 0) {
            helper.setImageResource(R.id.iv_member_label, roleIcon);
        } else {
            ((ImageView) helper.getView(R.id.iv_member_label)).setImageDrawable(null);
        }
    }
}
