/*
 * Shows blacklisted NIM users as swipeable rows, each built from a SwipeRecyclerViewItem whose
 * content layout slides left to reveal a remove button. The adapter is also the touch listener for
 * every row's content layout: on ACTION_DOWN it animates all other visible rows back to zero
 * translation, so only the touched row can stay open. Tapping a fully revealed remove button drops
 * that user from the shared data list, notifies the removal, then asks BlackListManager to remove
 * the account on the server and toasts the outcome. Rows appear only after setNewData supplies a
 * list.
 */
package com.melnerio.app.ui.im.avtivity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.melnerio.app.R;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import app.image.ImageLoader2;

import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnTouchListener {

    /**
     * Same list object the caller passed to setNewData; removals in onClick change it in place, so
     * the caller's list shrinks too.
     */
    private List<NimUserInfo> data;
    /**
     * Used by onTouch to walk the currently visible children and close their swipes.
     */
    private RecyclerView recyclerView;

    BlackListAdapter(RecyclerView rv) {
        recyclerView = rv;
    }

    class BlackListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout contentLayout;
        /**
         * User shown by this row, kept so onClick can remove exactly this entry from data and from
         * the server blacklist.
         */
        private NimUserInfo userInfo;

        private ImageView avatarView;
        private TextView nameView;
        private TextView removeView;


        BlackListViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.iv_avatar);
            contentLayout = itemView.findViewById(R.id.rl_content);
            // Every row shares the adapter as touch listener, which lets a touch on one row close
            // the others.
            contentLayout.setOnTouchListener(BlackListAdapter.this);
            nameView = itemView.findViewById(R.id.tv_name);
            removeView = itemView.findViewById(R.id.tv_remove);
            removeView.setOnClickListener(this);
        }

        void bind(NimUserInfo nui) {
            userInfo = nui;

            ImageLoader2.loadSizedImage(itemView.getContext(), nui.getAvatar(), avatarView, true);
            nameView.setText(nui.getName());

            // A recycled view may still be slid open from its previous user, so each bind snaps
            // the content back without animating.
            contentLayout.setTranslationX(0);
        }

        void resetSwipe() {
            // 70 ms slide back to the closed position, used when another row is touched.
            contentLayout.animate().setDuration(70).translationX(0).start();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() != R.id.tv_remove) {
                return;
            }

            // only react once the remove button is fully revealed
            if (contentLayout.getTranslationX() > -removeView.getWidth()) {
                // With a 200 px remove button, a translation of -150 is greater than -200 and the
                // tap is ignored; only -200 passes.
                return;
            }

            // The row leaves the list before the server call; the server result only chooses which
            // toast is shown.
            if (!CollectionUtils.isEmpty(data)
                    && data.remove(userInfo)) {
                // notifyItemRemoved has not run yet, so getAdapterPosition still reports this
                // row's old position.
                notifyItemRemoved(getAdapterPosition());

                BlackListManager.getInstance()
                        .removeBlackList(userInfo.getAccount())
                        .subscribe((result, throwable) -> {
                            if (throwable != null) {
                                ToastUtils.showText("移除黑名单失败");
                            } else {
                                ToastUtils.showText("移除黑名单成功");
                            }
                        });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setNewData is called, yields no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position) {
        if (!(baseHolder instanceof BlackListViewHolder)) {
            return;
        }
        ((BlackListViewHolder) baseHolder).bind(data.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row is a fresh SwipeRecyclerViewItem that inflates its own
        // layout.
        return new BlackListViewHolder(new SwipeRecyclerViewItem(parent.getContext()));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();

        // Only the start of a gesture closes other rows; later events are left to the item view.
        if (action != MotionEvent.ACTION_DOWN) {
            return false;
        }

        int childCount = recyclerView.getChildCount();

        // close every other swiped item when a new one is touched
        for(int i =0; i < childCount; i ++) {
            View childView = recyclerView.getChildAt(i);

            RecyclerView.ViewHolder childHolder = recyclerView.getChildViewHolder(childView);

            if (!(childHolder instanceof BlackListViewHolder)) {
                continue;
            }

            BlackListViewHolder blackListHolder = (BlackListViewHolder) childHolder;

            // Skips the row being touched so a partly open row can keep being dragged.
            if (blackListHolder.contentLayout != v) {
                blackListHolder.resetSwipe();
            }
        }
        // Returning false lets the content layout still handle the event normally.
        return false;
    }

    /**
     * Replaces the reference and redraws everything, closing any open swipe through bind.
     */
    public void setNewData(List<NimUserInfo> blackList) {
        data = blackList;
        notifyDataSetChanged();
    }
}
