/*
 * Lets the user pick up to four mic-seat occupants for one PK team from a four-column grid of nine
 * seats. onCreate creates nine blank MemberItem entries and the adapter, then loadQueueMembers
 * fills them from the room's mic queue in ascending key order. It marks people already on this
 * team as selected and people on another team as occupied. The adapter and the dialog share the
 * members list: tapping a seat toggles its selected flag, and the OK button dismisses the dialog
 * and hands the items to the OnSelectListener.
 */
package com.melnerio.app.avroom.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratra.utils.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.ui.widget.dialog.ToastDialog;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.pk.bean.PKMemberInfo;
import com.melnerio.core.room.queue.bean.MicMemberInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PkSelectDialog extends ToastDialog implements View.OnClickListener {

    /**
     * Holds nine entries added in onCreate, indexed by seat order; the adapter is built on this
     * list, so the flags changed here are what the OK button hands to the listener.
     */
    List<MemberItem> members = new ArrayList<>();
    SelectPeopleAdapter adapter;
    private RecyclerView recyclerView;
    private TextView okButton;
    private OnSelectListener listener;
    /**
     * The team being edited, passed as the filter to isMemberInTeam, where -1 means any team.
     */
    private int teamId = -1;
    /**
     * Current PK roster across all teams; it is only read, to derive the selected and occupied
     * flags.
     */
    private List<PKMemberInfo> pkMembers = new ArrayList<>();

    public PkSelectDialog(Context context, int teamId, List<PKMemberInfo> pkMembers) {
        super(context, R.style.easy_dialog_style);
        this.teamId = teamId;
        this.pkMembers = pkMembers;
    }

    // 按麦位顺序填充成员，标记本队已选成员和已在其他队的成员
    private void loadQueueMembers() {
        // Must run after onCreate has added the nine items and built the adapter, because it
        // writes members by index and then notifies the adapter.
        SparseArray<RoomQueueInfo> queueInfoMap = AvRoomDataManager.get().mMicQueueMemberMap;
        // Keys are copied and sorted so that item i takes the i-th smallest key; for keys 0, 3 and
        // 5 the occupants go to items 0, 1 and 2.
        int[] sortedKeys = new int[queueInfoMap.size()];
        for (int i = 0; i < queueInfoMap.size(); i++) {
            sortedKeys[i] = queueInfoMap.keyAt(i);
        }
        Arrays.sort(sortedKeys);
        for (int i = 0; i < sortedKeys.length; i++) {
            // A seat with no mChatRoomMember is skipped, which leaves that item's account empty so
            // the adapter draws it as an empty seat.
            MicMemberInfo infoValue = queueInfoMap.get(sortedKeys[i]).mChatRoomMember;
            if (infoValue != null) {
                members.get(i).avatar = infoValue.getAvatar();
                members.get(i).nick = infoValue.getNick();
                members.get(i).account = infoValue.getAccount();
                members.get(i).gender = infoValue.getGender();
                // Both flags are reset before being derived, so the result depends only on
                // pkMembers.
                members.get(i).selected = false;
                members.get(i).occupied = false;
                if (isMemberInTeam(teamId, infoValue.getAccount())) {
                    members.get(i).selected = true;
                }
                // Occupied means on some team but not this one; if teamId is -1 both checks agree,
                // so every rostered member comes out selected and none occupied.
                if (isMemberInTeam(-1, infoValue.getAccount()) && !isMemberInTeam(teamId,infoValue.getAccount())) {
                    members.get(i).occupied = true;
                }
            }
        }
        // A full rebind, since any of the nine items may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * A teamId of -1 matches a member of any team, otherwise the member's team must equal it; the
     * uid's decimal string is compared with account, so uid 123 matches account "123". An empty
     * roster gives false.
     */
    private boolean isMemberInTeam(int teamId, String account) {
        for (PKMemberInfo pkMember : pkMembers) {
            if (teamId == -1) {
                if (String.valueOf(pkMember.getUserInfo().getUid()).equals(account)) {
                    return true;
                }
            } else if (pkMember.getTeamId() == teamId) {
                if (String.valueOf(pkMember.getUserInfo().getUid()).equals(account)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 已选人数少于4人时返回true
    private boolean isSelectionFull() {
        // Counts selected flags over all nine items; the seat click handler lets an unselected
        // item be picked only while this returns true, so with 3 selected a fourth can be added
        // and with 4 the limit toast is shown instead.
        int selected = 0;
        for (MemberItem member : members) {
            if (member.selected) {
                selected++;
            }
        }
        return selected < 4;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter's data, which is the nine seat items including empty and unselected
     * ones, so the receiver filters on selected itself.
     */
    public interface OnSelectListener {
        void onSelect(List<MemberItem> list);
    }

    @Override
    public void onClick(View view) {
        // dismiss runs before the callback, so the listener runs with the dialog already closed.
        if (view.getId() == okButton.getId()) {
            dismiss();
            if (listener != null) {
                listener.onSelect(adapter.getData());
            }
        }
    }

    /**
     * One seat in the grid. An empty account marks a seat with nobody on it; loadQueueMembers
     * never sets both selected and occupied, and occupied items cannot be toggled.
     */
    public class MemberItem {
        public String avatar;
        public String nick;
        public String account;
        public boolean occupied = false;
        public int gender;
        public boolean selected = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside closes the dialog without calling the OnSelectListener; only the OK
        // button reaches it.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_pk_select_people);

        recyclerView = findViewById(R.id.rv_list);
        // Four columns; with the span lookup below, item 0 fills a whole row and items 1 to 8 form
        // two rows of four.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 8dp above and below every cell; no horizontal offset is set.
                outRect.top = DensityUtils.dip2px(getContext(), 8.0f);
                outRect.bottom = DensityUtils.dip2px(getContext(), 8.0f);
            }
        });
        // Creates the nine blank seats before the adapter and loadQueueMembers use them by index.
        for (int i = 0; i < 9; i++) {
            members.add(new MemberItem());
        }
        adapter = new SelectPeopleAdapter(getContext(), members);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                if (position == 0) {
                    return 4;
                }
                return 1;
            }
        });
        recyclerView.setAdapter(adapter);

        okButton = findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);

        // Runs last, after the adapter exists, because it ends with notifyDataSetChanged.
        loadQueueMembers();
    }

    /**
     * Binds a MemberItem to a seat cell; it reads and writes the dialog's members list and calls
     * isSelectionFull, which is why it is an inner class.
     */
    class SelectPeopleAdapter extends BaseQuickAdapter<MemberItem, BaseViewHolder> {

        private Context context;

        public SelectPeopleAdapter(Context context, @Nullable List<MemberItem> data) {
            super(R.layout.item_pk_select_people_rv, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MemberItem item) {
            CircleImageView civAvatar = baseViewHolder.getView(R.id.civ_avatar);
            TextView tvSelectMark = baseViewHolder.getView(R.id.tv_select_mark);
            TextView tvName = baseViewHolder.getView(R.id.tv_name);

            // Empty seat: placeholder image, a label built from the adapter position (item 3 shows
            // 3 followed by the seat suffix), no mark and no click. Listeners are cleared because
            // a recycled holder would otherwise keep one from an earlier binding.
            if (TextUtils.isEmpty(item.account)) {
                civAvatar.setImageResource(R.mipmap.bg_pk_select_people_seat);
                tvName.setText(baseViewHolder.getAdapterPosition() + "号麦位");
                tvSelectMark.setVisibility(View.GONE);
                baseViewHolder.itemView.setOnClickListener(null);
            } else {
                GlideApp.with(context).load(item.avatar).dontAnimate().placeholder(R.drawable.default_avatar).into(civAvatar);
                tvName.setText(item.nick);
                if (!item.occupied) {
                    tvSelectMark.setVisibility(View.VISIBLE);
                    tvSelectMark.setSelected(item.selected);
                    baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A selected item can always be cleared, an unselected one only while
                            // fewer than four are selected. The item is looked up again by adapter
                            // position, and notifyItemChanged re-runs convert so the mark shows
                            // the new state.
                            if (item.selected || isSelectionFull()) {
                                members.get(baseViewHolder.getAdapterPosition()).selected = !members.get(baseViewHolder.getAdapterPosition()).selected;
                                notifyItemChanged(baseViewHolder.getAdapterPosition());
                            } else {
                                showToast("队伍人数已经达到上限");
                            }
                        }
                    });
                } else {
                    // Someone on another team: no mark and no click, and the mark's selected state
                    // is cleared so a recycled holder does not show an old tick.
                    tvSelectMark.setVisibility(View.GONE);
                    tvSelectMark.setSelected(false);
                    baseViewHolder.itemView.setOnClickListener(null);
                }
            }
        }
    }
}
