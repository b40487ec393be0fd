/*
 * Binds a user's posts to a multi-type RecyclerView list: type 1 rows show one post, and types 2
 * and 3 are fixed empty-list and divider layouts. Each type 1 bind first hides the media views,
 * then picks a type icon and fills time, tag, text and comment count. Picture posts also get a
 * nested image grid, and every row gets a like listener. The like listener sends a like or unlike
 * request and, on success, updates the bean's count and flag, then redraws the like views with an
 * animation. Sizes computed once from the screen width shape the image grid, and the expand states
 * are shared across rows by adapter position.
 */
package com.melnerio.app.community.user_dynamic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.melnerio.app.R;
import com.melnerio.app.community.photo.BigPhotoActivity;
import com.melnerio.app.community.photo.DynamicImageAdapter;
import com.melnerio.app.community.photo.PagerOption;
import com.melnerio.app.community.widget.ExpandableTextView;
import com.melnerio.core.community.bean.DynamicMedia;
import com.melnerio.core.community.bean.UserDynamicItem;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.community.dynamic.DynamicModel;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.DateUtils;

import com.melnerio.library.utils.ToastUtils;

import app.community.dynamic.ImageSize;
import app.community.dynamic.MediaSizeCalculator;
import app.ui.topic.PhotoConverter;

import com.quaratra.utils.DensityUtils;
import decoration.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicAdapter extends BaseMultiItemQuickAdapter<UserDynamicItem, BaseViewHolder> {

    /**
     * Sent as the user argument of every like request made from this list.
     */
    private long userId;

    //用于保存内容展开的状态
    private SparseBooleanArray expandStates = new SparseBooleanArray();
    /**
     * Paired with expandStates: both are keyed by adapter position and handed to
     * ExpandableTextView, so the saved state follows the row position rather than the post.
     */
    private SparseIntArray lineCounts = new SparseIntArray(2);

    /**
     * Upper width for a lone picture. For a 1080 px screen at density 3 it is (1080 - 138) * 68 /
     * 100 = 640.56, truncated to 640 px; multiplying before dividing keeps the integer math from
     * losing the percentage.
     */
    private int maxMediaWidth;
    private int itemSpacing;
    /**
     * Column sizes for two- and three-picture grids, passed to the image adapter as cell heights
     * so each cell's height matches its computed column width.
     */
    private int imageWidth2Col;
    private int imageWidth3Col;

    public UserDynamicAdapter(Context context, long userId) {
        super(new ArrayList<>());
        this.userId = userId;

        // Only type 1 is filled in convert; types 2 and 3 are static layouts with nothing to bind.
        addItemType(1, R.layout.item_user_dynamic_list);
        addItemType(2, R.layout.item_empty_list);
        addItemType(3, R.layout.layout_divider_12);

        //最大宽度：(屏幕宽度-46dp)的68%
        maxMediaWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 46))*68/100;
        itemSpacing = DensityUtils.dip2px(context, 10);
        // 2列图片大小
        imageWidth2Col = (DensityUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 49+49.5)) / 2;
        // 3列图片大小
        imageWidth3Col = (DensityUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 49+59.5)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDynamicItem item) {
        if (item == null) return;

        switch (item.getItemType()) {
            case 1:
                bindDynamicItem(helper, item);
                break;
        }
    }

    /**
     * 显示动态内容
     */
    private void bindDynamicItem(BaseViewHolder helper, UserDynamicItem item) {
        WorldDynamicBean dd = (WorldDynamicBean) item.getData();
        if (dd == null)
            return;

        List<UserDynamicItem> dynamicItems = getData();
        // The divider is shown on every row except the last. indexOf scans the list on each bind
        // and relies on equals, so among equal items the first match decides.
        helper.setGone(R.id.v_divider_user_dynamic, dynamicItems.indexOf(item) != dynamicItems.size() - 1);

        helper.setGone(R.id.rv_img, false);   //先隐藏所有多媒体View，再根据情况进行显示
        helper.setGone(R.id.fl_multi_media_dynamic_list, false);

        //根据动态类型设置类型图标
        switch (dd.getType()) {
            case 0:
                helper.setImageResource(R.id.iv_type_img_dynamic_list, R.drawable.ic_text_dynamic);
                break;
            case 1:
                helper.setImageResource(R.id.iv_type_img_dynamic_list,R.drawable.ic_voice_dynamic);
                break;
            // Only picture posts show the media frame and build the grid; other types keep it
            // hidden from the reset above.
            case 2:
                helper.setImageResource(R.id.iv_type_img_dynamic_list,
                        R.drawable.ic_img_dynamic).setGone(R.id.fl_multi_media_dynamic_list,true);
                bindMediaGrid(helper, dd);
                break;
            case 3:
                helper.setImageResource(R.id.iv_type_img_dynamic_list, R.drawable.ic_video_dynamic);
                break;
            default:
                break;
        }

        // Runs after the type switch, so a system post shows the text icon whatever its type and
        // loses the bottom bar.
        if (dd.isSystemDynamic()) {
            // 系统动态类型
            helper.setImageResource(R.id.iv_type_img_dynamic_list,R.drawable.ic_text_dynamic)
                    .setGone(R.id.cl_bottom_user_dynamic_list,false);
        }else{
            // 非系统类型
            helper.setGone(R.id.cl_bottom_user_dynamic_list,true);
        }

        String time = DateUtils.formatTime(dd.getPublishTime());
        // An empty formatted time leaves the TextView as it was.
        if (!TextUtils.isEmpty(time)){
            helper.setText(R.id.tv_time_dynamic_list,time);
        }

        if (!TextUtils.isEmpty(dd.getTag())){
            helper.setText(R.id.tv_name_mini_world,dd.getTag()).setVisible(R.id.tv_name_mini_world,true);
        }else {
            helper.setVisible(R.id.tv_name_mini_world, false);
        }

        // 设置Content
        ExpandableTextView ettv = helper.getView(R.id.tv_content_dynamic_list);
        ettv.setEventType(2);
        String content = dd.getContent();
        if (TextUtils.isEmpty(content)) {
            ettv.setVisibility(View.GONE);
        } else {
            ettv.setVisibility(View.VISIBLE);
            // The adapter position is the key into the shared expand and line-count arrays.
            ettv.bindContent(content, expandStates, helper.getAdapterPosition(), lineCounts);
        }

        //设置评论数量
        helper.setText(R.id.tv_comment_user_dynamic_list, formatCount(dd.getCommentCount()));
        // 监听事件
        helper.addOnClickListener(R.id.tv_comment_user_dynamic_list)     //评论
                .addOnClickListener(R.id.iv_share_user_dynamic_list)     //分享
                .addOnClickListener(R.id.iv_more_user_dynamic_list)      //更多
                .addOnClickListener(R.id.cl_item_dynamic_list)        // 动态内容
                .addOnClickListener(R.id.tv_name_mini_world) ;        // 话题

        // The first bind draws the static state without animation. The listener is replaced on
        // each bind, so it holds this row's bean and holder.
        bindLikeState(helper, dd.getLikeCount(), dd.isLike(), false);
        LinearLayout ll_like = helper.getView(R.id.ll_like_user_dynamic_list);
        long worldId = dd.getWorldId();
        long dynamicId = dd.getDynamicId();
        ll_like.setOnClickListener(new LikeClickListener(ll_like, dd, worldId, dynamicId, helper));
    }

    /**
     * Captures the row's bean, ids and holder at bind time; both the click and its callback act on
     * these captured values.
     */
    private class LikeClickListener implements View.OnClickListener {
        LinearLayout ll_like;
        WorldDynamicBean dd;
        long worldId;
        long dynamicId;
        BaseViewHolder helper;

        public LikeClickListener(LinearLayout ll_like, WorldDynamicBean dd, long worldId, long dynamicId, BaseViewHolder helper) {
            this.ll_like = ll_like;
            this.dd = dd;
            this.worldId = worldId;
            this.dynamicId = dynamicId;
            this.helper = helper;
        }

        @Override
        public void onClick(View v) {
            // Blocks further taps until the callback re-enables the view, on either success or
            // error.
            ll_like.setEnabled(false);
            // 1 asks to like and 0 to unlike, chosen from the bean's current flag: a post already
            // liked sends 0.
            int likeFlag = !dd.isLike() ? 1 : 0;
            DynamicModel.get().like(worldId, dynamicId, userId, likeFlag, 2)
                    .compose(RxHelper.bindContext(mContext))
                    .subscribe(new LikeRequestCallback(likeFlag));
        }

        class LikeRequestCallback extends DontWarnObserver<String> {
            private int likeFlag;

            public LikeRequestCallback(int likeFlag) {
                this.likeFlag = likeFlag;
            }

            @Override
            public void accept(String saved, String error) {
                super.accept(saved, error);
                ll_like.setEnabled(true);
                // On error only a toast is shown, and the bean keeps its old count and flag.
                if (error != null) {
                    ToastUtils.show(error);
                } else {
                    LogUtil.print("调用点赞接口完成...");
                    // The count moves by one in the requested direction, so 12 becomes 13 on like
                    // and 11 on unlike. The flag and the views then follow, with the animation.
                    if (likeFlag == 1)
                        dd.setLikeCount(dd.getLikeCount() + 1);
                    else
                        dd.setLikeCount(dd.getLikeCount() - 1);
                    dd.setLike(likeFlag == 1);
                    bindLikeState(helper, dd.getLikeCount(), dd.isLike(), true);
                }
            }
        }
    }

    /**
     * 绑定点赞状态
     *
     * @param animation 是否显示动画
     */
    private void bindLikeState(BaseViewHolder helper, int likeCount, boolean isLiked, boolean animation) {
        TextView tvLikeCount = helper.getView(R.id.tv_like_user_dynamic_list);
        tvLikeCount.setText(formatCount(likeCount));

        ImageView ivLiked = helper.getView(R.id.iv_like_anim);
        if (isLiked) {
            if (animation) {
                AnimationDrawable anim = (AnimationDrawable) mContext.getResources().
                        getDrawable(R.drawable.anim_list_dy_like);
                ivLiked.setImageDrawable(anim);
                // Calling stop before start restarts the frame animation from its first frame on
                // each tap.
                anim.stop();
                anim.start();
            } else {
                // Without animation, a liked row shows a single fixed frame image.
                ivLiked.setImageResource(R.drawable.icon_dy_list_like_00013);
            }
        } else {
            ivLiked.setImageResource(R.drawable.icon_dy_list_like_false);
        }
    }

    /**
     * 绑定图片
     */
    private void bindMediaGrid(BaseViewHolder helper, WorldDynamicBean dd) {
        RecyclerView rvMult = helper.getView(R.id.rv_img);
        rvMult.setNestedScrollingEnabled(false);

        // A recycled RecyclerView still carries the spacing decoration from its previous bind, so
        // removing index 0 keeps at most one. On a fresh view the out-of-range index throws, and
        // the exception is caught.
        try {
            rvMult.removeItemDecorationAt(0);
        }catch (Exception e){
            e.printStackTrace();
        }

        List<DynamicMedia> medias = dd.getDynamicResList();
        if (medias != null && medias.size()>0){
            ImageSize singleSize = new ImageSize(maxMediaWidth);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rvMult.getLayoutParams();

            // Several pictures fill the width and wrap their height. A single picture gets the
            // size MediaSizeCalculator fits within maxMediaWidth, plus one itemSpacing of height.
            if (medias.size()>1) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else{
                DynamicMedia dynamicRes = null;
                if (medias.size()>0) {
                    dynamicRes = medias.get(0);
                }
                if (dynamicRes==null){
                    return;
                }
                singleSize = MediaSizeCalculator.fitMedia(dynamicRes, maxMediaWidth);
                layoutParams.width = singleSize.width;
                // 单张图加间距
                layoutParams.height = singleSize.height + itemSpacing;

            }
            rvMult.setLayoutParams(layoutParams);

            rvMult.setVisibility(View.VISIBLE);
            // Columns equal the picture count up to two, then three: 1 picture gives 1 column, 2
            // give 2, and 5 give 3 columns over two rows.
            GridLayoutManager gridLayoutManager =
                    new GridLayoutManager(mContext, medias.size()>2? 3 : medias.size());
            rvMult.setLayoutManager(gridLayoutManager);
            // The decoration uses the same column count as the layout manager, with 10 passed as
            // the spacing.
            rvMult.addItemDecoration(new GridSpacingDecoration(mContext,
                    medias.size()<=2 ? medias.size() : 3, 10)) ;

            DynamicImageAdapter dynamicImageAdapter = new DynamicImageAdapter(R.layout.item_user_dynamic_image, medias);
            // When several pictures are shown, singleSize keeps the default built from
            // maxMediaWidth.
            dynamicImageAdapter.setSingleImageHeight(singleSize.height); //单图高度用计算出的高度
            dynamicImageAdapter.setTwoImageHeight(imageWidth2Col);
            dynamicImageAdapter.setThreeImageHeight(imageWidth3Col);
            dynamicImageAdapter.setOnItemClickListener((adapter1, view, position) -> {
                onPhotoClick(medias, adapter1, view, position);
            });
            rvMult.setAdapter(dynamicImageAdapter);
        }else {
            rvMult.setVisibility(View.GONE);
        }

    }

    /**
     * mContext must be an Activity for the cast. The whole media list is converted, so the viewer
     * opens at the tapped position and can page to the others.
     */
    private void onPhotoClick(List<DynamicMedia> medias, BaseQuickAdapter adapter1, View view, int position) {
        PagerOption options = new PagerOption().setSave(true); //设置保存图片
        BigPhotoActivity.start((Activity) mContext,PhotoConverter.convert(medias), position, options);

    }

    /**
     * 将数量转换成 999+ 的格式
     */
    private String formatCount(int count){
        // Negative counts show 0 and any count from 1000 up shows 999+, so 999 stays 999 and 1000
        // becomes 999+.
        if (count < 0){
            return "0";
        }else if (count >= 1000){
            return "999+";
        }else {
            return String.valueOf(count);
        }
    }

}
