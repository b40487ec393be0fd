/*
 * Binds hall team members into list rows with avatar, ID text, a role label and an operation icon.
 * The icon's image and visibility follow the mode fixed at construction. The mute and removal
 * modes share updateRemoveVisibility, which hides the icon for the current user, the owner and
 * members of the viewer's own role. selectMode can change later, but a row only reflects it when
 * it is bound again.
 */
package app.hall.adapter;

import android.view.View;
import android.widget.ImageView;

import com.melnerio.app.R;
import com.melnerio.app.base.list.BaseViewHolder;
import com.melnerio.app.base.list.CommonAdapter;
import com.melnerio.app.ui.widget.UserInfoView;
import com.melnerio.core.module_hall.hall.bean.HTeamMember;
import com.melnerio.core.user.UserModel;

import app.image.ImageLoader2;

/**
 * 厅成员适配器
 */
public class HallTeamMemberAdapter extends CommonAdapter<HTeamMember, BaseViewHolder> {
    /**
     * Read only by the fallback branch (operationType not 1, 2 or 3); the setter just stores the
     * flag and does not rebind rows.
     */
    private boolean selectMode;
    /**
     * 1、禁麦  2、设置/取消管理员 3、无操作
     */
    private int operationType;
    /**
     * Viewer's own role, compared with each member's roleType so that peers of the same role get
     * no mute or remove icon.
     */
    private int selfRoleType;

    public HallTeamMemberAdapter(int layoutResId, int operationType, int selfRoleType) {
        super(layoutResId);
        this.operationType = operationType;
        this.selfRoleType = selfRoleType;
    }

    @Override
    protected void convert(BaseViewHolder helper, HTeamMember item) {
        UserInfoView userInfoView = helper.getView(R.id.user_info_view);
        userInfoView.setData(item);
        ImageLoader2.loadAvatarUrl(item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_id, "ID : " + item.getErbanNo());

        // Role 1 maps to the owner label and 2 to the admin label; any other role keeps 0 and
        // clears the image, so a recycled row drops a stale label.
        int roleIcon = 0;
        if (item.getRoleType() == 1) {
            roleIcon = R.drawable.lable_hall_owner;
        } else if (item.getRoleType() == 2) {
            roleIcon = R.drawable.lable_hteam_admin;
        }
        if (roleIcon != 0) {
            helper.setImageResource(R.id.iv_member_label, roleIcon);
        } else {
            helper.setImageDrawable(R.id.iv_member_label, null);
        }

        ImageView operationIV = helper.getView(R.id.iv_operation);
        if (operationType == 1) {//禁麦
            operationIV.setImageResource(item.isBannedStatus() ? R.drawable.ic_hteam_lock_mic_ture : R.drawable.ic_hteam_lock_mic_false);
            updateRemoveVisibility(operationIV, item);

        }else if (operationType == 2) {//管理员列表
            // Admin mode: the icon is checked when the member already has role 2, and it is hidden
            // on the current user's own row.
            if (item.getRoleType() == 2) {
                operationIV.setImageResource(R.drawable.ic_hall_member_checked);
            } else {
                operationIV.setImageResource(R.drawable.ic_hall_member_unchecked);
            }
            if (UserModel.get().isMyseft(item.getUid())) {
                operationIV.setVisibility(View.GONE);
            } else {
                operationIV.setVisibility(View.VISIBLE);
            }

        }else if (operationType == 3) {//无操作
            operationIV.setVisibility(View.GONE);

        }else {//踢人
            // Every other operationType acts as removal mode, and its icon shows only while
            // selectMode is on.
            if (selectMode) {
                operationIV.setImageResource(R.drawable.ic_remove);
                updateRemoveVisibility(operationIV, item);
            } else {
                operationIV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks run in order: current user, then owner (role 1), then same role as the viewer. For
     * example, with selfRoleType 2 a role-2 member gets no icon, while a member of any role other
     * than 1 or 2 does.
     */
    private void updateRemoveVisibility(ImageView iv, HTeamMember item) {
        if (UserModel.get().isMyseft(item.getUid())) {
            iv.setVisibility(View.GONE);
        } else if (item.getRoleType() == 1) {
            iv.setVisibility(View.GONE);
        } else if (selfRoleType == item.getRoleType()) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
