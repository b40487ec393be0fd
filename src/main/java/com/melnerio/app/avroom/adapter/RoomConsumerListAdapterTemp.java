/*
 * Feeds a contribution ranking list of RoomRankMultiItem entries, with three row kinds registered
 * in the constructor: type 1 uses the top-three layout, type 2 a single ranked row and type 3 an
 * empty-list view. convert dispatches on the type, so the top-three binder expects the item's data
 * to be a list of users and fills up to three fixed slots, while the row binder expects a single
 * user. Taps on a visible, non-empty podium user are passed as a uid to the listener registered
 * through setListener. That listener can be set at any time, since it is read only when a tap
 * happens.
 */
package com.melnerio.app.avroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.room.bean.RoomContributeUserInfo;
import com.melnerio.core.room.bean.RoomRankMultiItem;

import java.util.ArrayList;

import app.util.TextFormatUtil;
import app.image.ImageLoader2;

public class RoomConsumerListAdapterTemp extends BaseMultiItemQuickAdapter<RoomRankMultiItem, BaseViewHolder> {

    /**
     * Read at click time rather than captured, so a listener set after binding still receives
     * taps; while it is null, taps are dropped.
     */
    private OnUserClickListener listener;

    public RoomConsumerListAdapterTemp(Context context) {
        // Starts from an empty mutable list; each type number must match the itemType reported by
        // RoomRankMultiItem for the right layout to be inflated.
        super(new ArrayList<>());
        addItemType(1, R.layout.layout_room_rank_top_three);
        addItemType(2, R.layout.list_item_room_consume);
        addItemType(3, R.layout.item_empty_list);
    }

    // 绑定用户文本
    private void bindUserText(BaseViewHolder helper, RoomContributeUserInfo info) {
        // Gold is shown as its raw decimal value, and the ID and nickname are shown regardless of
        // the user's hide flag; gender 1 selects the male icon, anything else the female one.
        String coinNum = String.valueOf(info.getGoldAmount());
        helper.setText(R.id.tv_erban_id,"ID:"+ info.getErbanNo())
                .setImageResource(R.id.iv_sex,info.getGender()== 1?R.drawable.ic_gender_male:R.drawable.ic_gender_female)
                .setText(R.id.coin_text,coinNum)
                .setText(R.id.tv_nick, TextFormatUtil.formatNick(info.getNick()));
    }


    private void bindTopThree(BaseViewHolder helper, RoomRankMultiItem item) {
        // The cast requires the item's data to be an ArrayList of users; any other type throws
        // ClassCastException here.
        ArrayList<RoomContributeUserInfo> top3Users = (ArrayList<RoomContributeUserInfo>) item.getData();

        View view = helper.itemView;

        ///////////////////////////////////////////////////TOP 1///////////////////////////////////////////////////
        RelativeLayout layoutRankTop1 = view.findViewById(R.id.layout_room_rank_top_1);
        CircleImageView ivRankTop1Avatar = view.findViewById(R.id.iv_room_rank_top_1_avatar);
        ImageView ivRankTop1Gender = view.findViewById(R.id.iv_room_rank_gender_one);
        ImageView ivRankTop1Default = view.findViewById(R.id.iv_room_rank_top_1_avatar_default);
        TextView tvNumberOneId = view.findViewById(R.id.tv_number_one_id);
        TextView tvNumber1Coin = view.findViewById(R.id.tv_label_no_1);
        TextView tvNumber1Nick = view.findViewById(R.id.tv_label_number_one);

        RelativeLayout layoutRankTop2 = view.findViewById(R.id.layout_room_rank_top_2);
        CircleImageView ivRankTop2Avatar = view.findViewById(R.id.iv_room_rank_top_2_avatar);
        ImageView ivRankTop2Gender = view.findViewById(R.id.iv_room_rank_gender_two);
        ImageView ivRankTop2Default = view.findViewById(R.id.iv_room_rank_top_2_avatar_default);
        TextView tvNumberTwoId = view.findViewById(R.id.tv_number_two_id);
        TextView tvNumber2Coin = view.findViewById(R.id.tv_two_to_last);
        TextView tvNumber2Nick = view.findViewById(R.id.tv_label_number_two);

        RelativeLayout layoutRankTop3 = view.findViewById(R.id.layout_room_rank_top_3);
        CircleImageView ivRankTop3Avatar = view.findViewById(R.id.iv_room_rank_top_3_avatar);
        ImageView ivRankTop3Gender = view.findViewById(R.id.iv_room_rank_gender_three);
        ImageView ivRankTop3Default = view.findViewById(R.id.iv_room_rank_top_3_avatar_default);
        TextView tvNumberThreeId = view.findViewById(R.id.tv_number_three_id);
        TextView tvNumber3Coin = view.findViewById(R.id.tv_three_to_last);
        TextView tvNumber3Nick = view.findViewById(R.id.tv_label_number_three);

        // A null list leaves all three slots as they were; only indices 0 to 2 are bound, so
        // entries past the third are ignored, and a null entry leaves its slot untouched.
        if(top3Users != null) {
            for(int i=0;i<top3Users.size();i++) {
                RoomContributeUserInfo info = top3Users.get(i);
                if(info != null) {
                    // Placeholder users keep the slot's frame but switch it to the empty icon,
                    // hide avatar and gender, and blank the ID and nick; an empty avatar URL skips
                    // loading, leaving whatever image the view already holds.
                    boolean isEmpty = info.isEmptyBean();
                    if(i ==0) {
                        // top 1
                        if(!TextUtils.isEmpty(info.getAvatar()))
                            ImageLoader2.loadSizedImage(mContext, info.getAvatar(), ivRankTop1Avatar, true);

                        ivRankTop1Gender.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                        ivRankTop1Gender.setImageResource(info.getGender() == 1 ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
                        ivRankTop1Avatar.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                        // In this slot the coin text is blanked for placeholders, whereas slots
                        // two and three hide their coin view instead and still write the amount.
                        tvNumber1Coin.setText(isEmpty ? "" : String.valueOf(info.getGoldAmount()));
                        ivRankTop1Default.setImageResource(isEmpty ? R.drawable.icon_consume_first_empty : R.drawable.icon_consume_first);
                        tvNumberOneId.setText(isEmpty ? "" : "ID:"+info.getErbanNo());
                        tvNumber1Nick.setText(isEmpty ? "" : info.getNick());
                        // Placeholders get no click listener; for others the listener rechecks the
                        // hide and empty flags when tapped, so hidden users are never reported to
                        // the listener.
                        layoutRankTop1.setOnClickListener(isEmpty ? null : new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (info.isHide()) {
                                    return;
                                }
                                if (info.isEmptyBean()) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onUserClick(info.getUid());
                                }
                            }
                        });
                    } else if(i == 1) {
                        if(!TextUtils.isEmpty(info.getAvatar()))
                            ImageLoader2.loadSizedImage(mContext, info.getAvatar(), ivRankTop2Avatar, true);
                        ivRankTop2Gender.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                        ivRankTop2Gender.setImageResource(info.getGender() == 1 ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
                        ivRankTop2Avatar.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                        tvNumber2Coin.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                        ivRankTop2Default.setImageResource(isEmpty ? R.drawable.icon_consume_second_empty : R.drawable.icon_consume_second);
                        tvNumberTwoId.setText(isEmpty ? "" : "ID:" + info.getErbanNo());
                        tvNumber2Nick.setText(isEmpty ? "" : info.getNick());
                        // The amount is written even for placeholders, but the view was just
                        // hidden for them, so it is not seen.
                        tvNumber2Coin.setText(String.valueOf(info.getGoldAmount()));
                        layoutRankTop2.setOnClickListener(isEmpty ? null : new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (info.isHide()) {
                                    return;
                                }
                                if (info.isEmptyBean()) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onUserClick(info.getUid());
                                }
                            }
                        });
                    } else if(i ==2) {
                        if(!TextUtils.isEmpty(info.getAvatar()))
                            ImageLoader2.loadSizedImage(mContext, info.getAvatar(), ivRankTop3Avatar, true);
                        ivRankTop3Gender.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                        ivRankTop3Gender.setImageResource(info.getGender() == 1 ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
                        ivRankTop3Avatar.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                        tvNumber3Coin.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                        ivRankTop3Default.setImageResource(isEmpty ? R.drawable.icon_consume_third_empty : R.drawable.icon_consume_third);
                        tvNumberThreeId.setText(isEmpty ? "" : "ID:"+info.getErbanNo());
                        tvNumber3Nick.setText(isEmpty ? "" : info.getNick());
                        tvNumber3Coin.setText(String.valueOf(info.getGoldAmount()));
                        layoutRankTop3.setOnClickListener(isEmpty ? null : new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (info.isHide()) {
                                    return;
                                }
                                if (info.isEmptyBean()) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onUserClick(info.getUid());
                                }
                            }
                        });
                    }
                }
            }
        }

    }

    // 绑定普通列表项
    private void bindTopItem(BaseViewHolder helper, RoomRankMultiItem item) {
        // Type 2 rows carry one user as their data; the cast fails if it is anything else.
        RoomContributeUserInfo info = (RoomContributeUserInfo) item.getData();
        CircleImageView avatarView = (CircleImageView) helper.getView(R.id.avatar_view);
        ImageLoader2.loadSizedImage(mContext,info.getAvatar(), avatarView, true);

        AppCompatImageView ivNobleLevel = helper.getView(R.id.iv_noble_level);
        // The noble and user level icons and the rank image are always hidden here, so the rank
        // shows only as the numeric text from getRanking.
        ivNobleLevel.setVisibility(View.GONE);

        AppCompatImageView ivUserLevel = helper.getView(R.id.iv_user_level);
        ivUserLevel.setVisibility(View.GONE);

        ImageView ivNumber = helper.getView(R.id.auction_number_image);
        ivNumber.setVisibility(View.GONE);
        helper.setText(R.id.auction_number_text, info.getRanking()+"");
        helper.setGone(R.id.iv_number,true);
        // 绑定用户文本
        bindUserText(helper, info);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomRankMultiItem item) {
        if (item == null) {
            return;
        }
        // Type 3 rows have nothing to bind, and every type other than 2 and 3 is treated as the
        // top-three row.
        if (item.getItemType() == 2) {
            // 绑定普通列表项
            bindTopItem(helper, item);
        }    else if(item.getItemType() == 3) {
            //绑定空白项
        } else {
            //绑定前三列表项
            bindTopThree(helper, item);
        }
    }

    public void setListener(RoomConsumerListAdapterTemp.OnUserClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the uid of a tapped podium user, and is called only for users that are neither
     * hidden nor placeholders.
     */
    public interface OnUserClickListener {
        void onUserClick(long uid);
    }
}
