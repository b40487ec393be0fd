/*
 * Binds saved rooms to list rows that show the name, ID, online count and avatar, with a checkbox
 * on each row. setEditMode stores a flag and rebinds every row, and convert reads that flag to
 * show or hide the checkbox. A checkbox toggle writes the new state back to its item before
 * calling the listener given to setCheckedChangeListener, so that listener must be set before the
 * user can toggle anything.
 */
package com.melnerio.app.home.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.home.bean.HomeRoomInfo;

import app.image.ImageSizer;

public class CollectionRoomAdapter extends BaseQuickAdapter<HomeRoomInfo, BaseViewHolder> {

    /**
     * 编辑模式
     */
    private boolean editMode;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public CollectionRoomAdapter() {
        super(R.layout.item_room_collection);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeRoomInfo item) {
        helper.setText(R.id.tv_room_name, item.getRoomName())
                .setText(R.id.tv_room_id, "ID:"+item.getErbanNo())
                .setText(R.id.tv_room_online_num, item.getRoomOnlineNum()+"");
        ImageSizer.loadWithoutAnimation((ImageView) helper.getView(R.id.rriv_room_img), item.getRoomAvatar());

        CheckBox cbCollect = helper.getView(R.id.cb_collect);
        // In BaseViewHolder, setGone shows the view when the flag is true, so the checkbox appears
        // only in edit mode.
        helper.setGone(R.id.cb_collect,editMode);
        // The old listener is detached first because rows are recycled; otherwise setChecked below
        // would fire the previous item's listener and overwrite that item's checked state.
        cbCollect.setOnCheckedChangeListener(null);
        cbCollect.setChecked(item.isChecked());
        cbCollect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            applyCheckedChange(item, buttonView, isChecked);
        });
    }

    private void applyCheckedChange (HomeRoomInfo item, CompoundButton buttonView, boolean isChecked) {
        item.setChecked(isChecked);
        // The listener is called without a null check, so setCheckedChangeListener must have been
        // called before any box is toggled.
        checkedChangeListener.onCheckedChanged(buttonView, isChecked);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener){
        this.checkedChangeListener = checkedChangeListener;
    }
}
