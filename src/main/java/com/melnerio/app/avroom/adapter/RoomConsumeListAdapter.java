/*
 * Binds room contribution ranking rows from RoomContributeUserInfo beans, choosing between a
 * podium-style layout and a noble-style row by item type. convert stores the row's Context in a
 * field before dispatching, and both binders and bindUserText read that field, so they must only
 * run from convert. Both binders end with bindUserText for shown users, which fills ID, gender
 * icon, formatted gold and nickname, masking ID and nick for hidden users. The podium binder
 * resizes the avatar container by layout position and swaps in placeholder rank icons for empty
 * beans. The noble binder loads avatar decoration, badge and level images and picks either a rank
 * image or a numbered label.
 */
package com.melnerio.app.avroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.NobleAvatarView;
import com.melnerio.core.noble.NobleInfo;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.room.bean.RoomContributeUserInfo;
import com.melnerio.library.utils.NumberFormatUtils;

import app.util.TextFormatUtil;
import app.image.ImageLoader2;
import com.quaratra.utils.DensityUtils;

public class RoomConsumeListAdapter extends BaseMultiItemQuickAdapter<RoomContributeUserInfo, BaseViewHolder> {

    /**
     * Assigned from the item view on each convert call and null before the first bind, so the
     * helpers below are only valid after convert has set it.
     */
    private Context context;



    // 绑定用户文本
    private void bindUserText(BaseViewHolder helper, RoomContributeUserInfo item) {
        String gold = NumberFormatUtils.formatAmount(item.getGoldAmount());
        // Hidden users get "****" in place of "ID:" plus their number, and the mystery-man string
        // in place of their nickname; gender 1 maps to the male icon and any other value to the
        // female icon.
        helper.setText(R.id.tv_erban_id,item.isHide()?"****":("ID:" + item.getErbanNo()))
                .setImageResource(R.id.iv_sex,item.getGender()== 1?R.drawable.ic_gender_male:R.drawable.ic_gender_female)
                .setText(R.id.coin_text,gold)
                .setText(R.id.tv_nick,item.isHide()? context.getResources().getString(R.string.mystery_man):TextFormatUtil.formatNick(item.getNick()));

    }

    // 绑定普通列表项
    private void bindNormalItem(BaseViewHolder helper, RoomContributeUserInfo item) {

        // The container, avatar and nickname-block params are changed in place; every branch below
        // writes the same four values, so a recycled row never keeps sizes from its previous
        // position.
        RelativeLayout container = helper.getView(R.id.avatar_container);
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();

        //位置
        int position = helper.getLayoutPosition();

        ImageView avatar = helper.getView(R.id.iv_avatar);
        ViewGroup.LayoutParams avatarLayoutParams = avatar.getLayoutParams();
        View nickLayout = helper.getView(R.id.nick_layout);
        RelativeLayout.LayoutParams nickLayoutParams= (RelativeLayout.LayoutParams) nickLayout.getLayoutParams();
        // Position 1 gets the largest container (110 dp with a 71 dp avatar) and no top margin, so
        // it stands highest; position 0 and every later position get 90 dp containers with 58 dp
        // avatars, dropped 33 dp and 26 dp respectively, matching the second and third rank icons
        // chosen below.
        if(position == 0) {
            //适配第二名
            containerLayoutParams.topMargin = DensityUtils.dip2px(context,33);
            containerLayoutParams.width = containerLayoutParams.height = DensityUtils.dip2px(context,90f);
            avatarLayoutParams.width = avatarLayoutParams.height = DensityUtils.dip2px(context,58f);
            nickLayoutParams.topMargin = DensityUtils.dip2px(context,118f);
        } else if(position == 1) {
            //适配第一名
            containerLayoutParams.topMargin = 0;
            containerLayoutParams.width = containerLayoutParams.height = DensityUtils.dip2px(context,110f);
            avatarLayoutParams.width = avatarLayoutParams.height = DensityUtils.dip2px(context,71f);
            nickLayoutParams.topMargin = DensityUtils.dip2px(context,105f);
        } else {
            //适配第三名
            containerLayoutParams.topMargin = DensityUtils.dip2px(context,26);
            containerLayoutParams.width = containerLayoutParams.height = DensityUtils.dip2px(context,90f);
            avatarLayoutParams.width = avatarLayoutParams.height = DensityUtils.dip2px(context,58f);
            nickLayoutParams.topMargin = DensityUtils.dip2px(context,111f);
        }
        ImageView ivRankIcon =helper.getView(R.id.iv_rank_icon);
        // Placeholder beans hide nick, ID and coin text and show the empty caption instead; these
        // calls run on every bind, so visibility toggled for a recycled row is always reset.
        helper.setVisible(R.id.tv_nick,!item.isEmptyBean())
                .setVisible(R.id.tv_erban_id,!item.isEmptyBean())
                .setVisible(R.id.coin_text,!item.isEmptyBean())
                .setVisible(R.id.tv_empty_text,item.isEmptyBean());
        int ivRankIconRes = 0;
        // Placeholders keep the rank frame but use the empty variant of its icon and hide the
        // avatar; bindUserText is skipped for them, so their text views stay hidden rather than
        // filled.
        if (item.isEmptyBean()) {// 空的

            //适配后
            if(position == 0) {
                //第二名
                ivRankIconRes = R.drawable.icon_consume_second_empty;
            } else if(position == 1) {
                //第一名
                ivRankIconRes = R.drawable.icon_consume_first_empty;
            } else {
                //第三名
                ivRankIconRes = R.drawable.icon_consume_third_empty;
            }

            avatar.setVisibility(View.GONE);
            ivRankIcon.setImageResource(ivRankIconRes);

        } else {
            //适配后
            if(position == 0) {
                //第二名
                ivRankIconRes = R.drawable.icon_consume_second;
            } else if(position == 1) {
                //第一名
                ivRankIconRes = R.drawable.icon_consume_first;
            } else {
                //第三名
                ivRankIconRes = R.drawable.icon_consume_third;
            }
            avatar.setVisibility(View.VISIBLE);
            //判断是否神秘人
            if (item.isHide()) {
                // Hidden users show the mystery-man image, whose URL comes from a string resource,
                // instead of their own avatar.
                ImageLoader2.loadSizedImage(mContext,context.getResources().getString(R.string.url_mystery_man) , avatar, true);
            } else {
                ImageLoader2.loadSizedImage(mContext, item.getAvatar(), avatar, true);
            }

            ivRankIcon.setImageResource(ivRankIconRes);
            bindUserText(helper, item);
        }
    }

    // 绑定贵族列表项
    private void bindNobleItem(BaseViewHolder helper, RoomContributeUserInfo item) {
        NobleAvatarView nobleAvatarView = helper.getView(R.id.noble_avatar_view);
        nobleAvatarView.resizeViews(45,66,14);
        // A fresh NobleInfo carries only the badge and mic decoration for the avatar view to draw
        // around the picture.
        NobleInfo nobleInfo = new NobleInfo();
        nobleInfo.setBadge(item.getBadge());
        nobleInfo.setHeadWear(item.getMicDecorate());
        if(item.isHide()){
            nobleAvatarView.loadAvatar(context.getResources().getString(R.string.url_mystery_man), nobleInfo);
        }else {
            nobleAvatarView.loadAvatar(item.getAvatar(), nobleInfo);
        }



        AppCompatImageView ivNobleLevel = helper.getView(R.id.iv_noble_level);
        // Both level icons are hidden first and shown only when their source is non-empty, so a
        // recycled row cannot show the previous user's badge or level.
        ivNobleLevel.setVisibility(View.GONE);

        String badge = item.getBadge();
        if (!TextUtils.isEmpty(badge)) {
            ivNobleLevel.setVisibility(View.VISIBLE);
            NobleUtil.loadResource(badge, ivNobleLevel);
        }

        AppCompatImageView ivUserLevel = helper.getView(R.id.iv_user_level);
        ivUserLevel.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(item.getExperUrl())){
            ivUserLevel.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(mContext, item.getExperUrl(), ivUserLevel);
        }


        TextView auctionNumberText = helper.getView(R.id.auction_number_text);
        ImageView auctionNumberImage = helper.getView(R.id.auction_number_image);
        int position = helper.getLayoutPosition();

        // Positions 0, 1 and 2 use the first, second and third rank images in index order; from
        // position 3 on, the label is formatted with position plus one, so position 3 shows rank
        // 4.
        if (position <= 2) {
            auctionNumberText.setVisibility(View.INVISIBLE);
            auctionNumberImage.setVisibility(View.VISIBLE);
            if (position == 0){
                auctionNumberImage.setImageResource(R.drawable.icon_auction_week_list_first);
            }
            else if (position == 1){
                auctionNumberImage.setImageResource(R.drawable.icon_auction_week_list_second);
            }
            else {
                auctionNumberImage.setImageResource(R.drawable.icon_auction_week_list_third);
            }
        } else {
            auctionNumberText.setVisibility(View.VISIBLE);
            auctionNumberImage.setVisibility(View.GONE);
            auctionNumberText.setText(mContext.getString(R.string.consume_position, position+1));
        }

        bindUserText(helper, item);
    }



    @Override
    protected void convert(BaseViewHolder helper, RoomContributeUserInfo item) {
        if (item == null) {
            return;
        }
        context = helper.itemView.getContext();
        // Item type 2 selects the noble row; any other type falls through to the podium binder.
        if (item.getItemType() == 2) {
            // 绑定贵族列表项
            bindNobleItem(helper, item);
        } else {
            // 绑定普通列表项
            bindNormalItem(helper, item);
        }
    }


    protected RoomConsumeListAdapter() {
        super(null);
    }
}
