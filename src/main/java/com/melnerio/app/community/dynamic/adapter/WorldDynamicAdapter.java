/*
 * Binds each post in a topic's feed. A row shows the avatar, head wear, nameplate mask, nick
 * details, time, expandable text with an optional top badge, topic labels, world name, image grid,
 * and comment and like counters. Row and text taps open the detail screen, comment taps open it
 * flagged for comments, avatar taps open the profile, and image taps open a full-screen pager.
 * Like taps go to LikeClickListener, which reaches this adapter's context, topic id and
 * setLikeState only through the package-level static accessors. The two sparse arrays are handed
 * to ExpandableTextView on every bind, together with the row's position. More-menu and share taps
 * go out as item child events.
 */
package com.melnerio.app.community.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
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

import app.community.dynamic.DynamicTextFormatter;
import app.community.dynamic.ImageSize;
import app.community.dynamic.MediaSizeCalculator;
import app.image.ImageSizer;
import app.ui.topic.PhotoConverter;
import app.ui.topic.TopBadgeBuilder;
import com.melnerio.library.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.community.dynamic.view.DynamicDetailActivity;
import com.melnerio.app.community.photo.BigPhotoActivity;
import com.melnerio.app.community.photo.DynamicImageAdapter;
import com.melnerio.app.community.photo.PagerOption;
import com.melnerio.app.community.widget.DynamicNickDetailWidget;
import com.melnerio.app.community.widget.ExpandableTextView;
import com.melnerio.app.community.widget.TopicLabelWidget;
import com.melnerio.core.community.bean.DynamicMedia;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.statistic.StatisticManager;

import java.util.List;

import app.banner.UserProfileNavigator;

import com.quaratra.utils.DensityUtils;

public class WorldDynamicAdapter extends BaseQuickAdapter<WorldDynamicBean, BaseViewHolder> {
    /**
     * Used for navigation, statistics and binding like requests; image code uses the base
     * adapter's mContext.
     */
    private Context context;
    /**
     * Forwarded to the detail screen, statistics and like requests.
     */
    private long topicId;

    /**
     * 68% of the screen width in pixels; for example, 1080 px gives 1080*68/100 = 734 after
     * integer division.
     */
    private int maxImageWidth;
    /**
     * 10dp, added to both dimensions of a single image's grid.
     */
    private int imageSpacing;
    /**
     * 15dp top margin of the image grid, applied when the post has text.
     */
    private int marginTopWithoutText;
    /**
     * 7.5dp top margin of the image grid, applied when the post text is empty.
     */
    private int marginTopWithText;

    /**
     * 32dp, passed to DynamicTextFormatter with horizontalPadding when the content text is built.
     */
    private int contentMaxWidth;
    private int horizontalPadding;

    /**
     * Handed, together with textLinesCache, to ExpandableTextView.bindContent with the row's
     * adapter position.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    private SparseIntArray textLinesCache = new SparseIntArray(2);

    public WorldDynamicAdapter(Context context, long topicId) {
        super(R.layout.item_world_dynamic);
        this.context = context;
        this.topicId = topicId;
        contentMaxWidth = DensityUtils.dpToPx(context, 32.0);
        horizontalPadding = DensityUtils.dpToPx(context, 15.0);

        marginTopWithoutText = DensityUtils.dpToPx(context, 15.0);
        marginTopWithText = DensityUtils.dpToPx(context, 7.5);
        maxImageWidth = DensityUtils.getScreenWidth(context) * 68 / 100;
        imageSpacing = DensityUtils.dpToPx(context, 10.0);
    }

    /**
     * 加载图片
     *
     * @param isContentEmpty 正文是不是空
     */
    private void bindImages(RecyclerView rvImage, List<DynamicMedia> mediaList, boolean isContentEmpty) {
        if (mediaList == null) {
            return;
        }
        // With several images this default size stays in place and supplies the height passed to
        // setSingleImageHeight.
        ImageSize layoutSize = new ImageSize(maxImageWidth);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rvImage.getLayoutParams();
        if (mediaList.size() > 1) {//多图
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {//1张图
            DynamicMedia firstMedia = mediaList.size() > 0 ? mediaList.get(0) : null;
            if (firstMedia == null) {
                return;
            }
            // 计算合适的尺寸
            layoutSize = MediaSizeCalculator.fitMedia(firstMedia, maxImageWidth);
            // Spacing is added to the fitted size. For example, a fitted 300x200 px image with
            // 10dp at density 3 (30 px) gives a 330x230 px grid.
            layoutParams.width = layoutSize.width + imageSpacing;
            layoutParams.height = layoutSize.height + imageSpacing;
        }
        // An empty post text gets the smaller 7.5dp margin; a post with text gets 15dp.
        if (isContentEmpty) {
            layoutParams.topMargin = marginTopWithText;
        } else {
            layoutParams.topMargin = marginTopWithoutText;
        }
        rvImage.setLayoutParams(layoutParams);
        // With nested scrolling off, the grid does not scroll separately from the outer list.
        rvImage.setNestedScrollingEnabled(false);
        // Span count: 1 image gives 1 column, 2 images give 2, and 3 or more give 3.
        rvImage.setLayoutManager(new GridLayoutManager(mContext, mediaList.size() > 2 ? 3 : mediaList.size()));
        DynamicImageAdapter adapter = new DynamicImageAdapter(R.layout.item_dynamic_image, mediaList);
        adapter.setSingleImageHeight(layoutSize.height);
        //点击item图片放大
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            openBigPhoto(mediaList, baseQuickAdapter, view, position);
        });
        rvImage.setAdapter(adapter);
    }

    /**
     * 评论点击
     */
    private void onCommentClick(WorldDynamicBean item, BaseViewHolder holder, View v) {
        StatisticManager.Instance().onEvent("world_comment_moments", "点击列表评论按钮-区分-话题客态页");
        StatisticManager.Instance().onEvent("world_comment_moments_b", "点击评论按钮进入详情页的次数，区分话题-" + topicId);
        // The true flag is the only argument that differs from onContentClick.
        DynamicDetailActivity.launch(context, item.getDynamicId(), topicId, holder.getAdapterPosition(), true, 1);
    }

    /**
     * 内容点击，跳转到详情页
     */
    private void onContentClick(WorldDynamicBean item, BaseViewHolder holder, View v) {
        DynamicDetailActivity.launch(context, item.getDynamicId(), topicId, holder.getAdapterPosition(), false, 1);
    }

    /**
     * 头像点击
     */
    private void onAvatarClick(WorldDynamicBean item, View v) {
        UserProfileNavigator.openUserInfo(context, item.getUid());
    }

    @Override
    protected void convert(BaseViewHolder helper, WorldDynamicBean item) {
        boolean isContentEmpty = TextUtils.isEmpty(item.getContent());
        helper.setText(R.id.tv_nick, item.getNick());
        RecyclerView rvImage = helper.getView(R.id.rv_image);
        List<DynamicMedia> mediaList = item.getDynamicResList();
        // The grid appears only for type 2 posts with at least one media item; every other post
        // hides it.
        if (item.getType() == 2 && mediaList != null && mediaList.size() > 0) {
            rvImage.setVisibility(View.VISIBLE);
            bindImages(rvImage, mediaList, isContentEmpty);
        } else {
            rvImage.setVisibility(View.GONE);
        }
        ImageView ivHeadWear = helper.getView(R.id.iv_head_wear);
        // Clearing the view first keeps a recycled row from showing the previous post's head wear.
        GlideApp.with(ivHeadWear.getContext()).clear(ivHeadWear);
        String headWear = item.getHeadwearPic();
        String decorate = item.getMicDecorate();
        // Head wear takes priority over the mic decoration; with neither, the view is emptied.
        if (!TextUtils.isEmpty(headWear)) {
            NobleUtil.loadHeadWear(headWear, ivHeadWear);
        } else if (!TextUtils.isEmpty(decorate)) {
            NobleUtil.loadResource(decorate, ivHeadWear);
        } else {
            ivHeadWear.setImageDrawable(null);
        }
        ImageSizer.loadWithoutAnimation((ImageView) helper.getView(R.id.iv_avatar), item.getAvatar());
        DynamicNickDetailWidget widget = helper.getView(R.id.widget_nick_detail);
        widget.setData(item);

        //官方认证蒙层处理
        View mask = helper.getView(R.id.in_official_mask);
        // The mask is shown only when both the nameplate word and the nameplate picture are
        // present.
        if (TextUtils.isEmpty(item.getNameplateWord()) || TextUtils.isEmpty(item.getNameplatePic())) {
            mask.setVisibility(View.GONE);
        } else {
            mask.setVisibility(View.VISIBLE);
            TextView tv = mask.findViewById(R.id.tv_official_mask);
            if (tv != null) {
                tv.setText(item.getNameplateWord());
            }
            ImageView iv = mask.findViewById(R.id.iv_official_mask);
            if (iv != null) {
                NobleUtil.loadResource(item.getNameplatePic(), iv);
            }
        }

        String dateStr = DateUtils.formatTime(item.getPublishTime());
        // The time view is shown only when the formatted time is non-empty.
        helper.setGone(R.id.tv_time, !TextUtils.isEmpty(dateStr));
        helper.setText(R.id.tv_time, dateStr);
        ExpandableTextView tvContent = helper.getView(R.id.etv_content);
        tvContent.setEventType(1);
        //动态内容或者标签，有一个不为空，就绑定一下内容，如果都为空，就隐藏
        if (!isContentEmpty || item.getTopicTop() != 0) {
            CharSequence contentStr = DynamicTextFormatter.buildContentText(item, tvContent.textView, contentMaxWidth,
                    horizontalPadding);
            if (item.getTopicTop() == 1) {
                tvContent.setVisibility(View.VISIBLE);
                contentStr = TopBadgeBuilder.INSTANCE.buildTopBadge(contentStr, context);
            } else {
                tvContent.setVisibility(View.VISIBLE);
            }
            tvContent.bindContent(contentStr, expandedStates, helper.getAdapterPosition(), textLinesCache);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        List<String> labels = item.getLabelList();
        // Labels are applied only when the list is non-null.
        if (labels != null) {
            TopicLabelWidget labelWidget = helper.getView(R.id.topicView);
            labelWidget.setLabels(labels);
        }
        //mini世界名称
        String talsaLinName = item.getWorldName();
        // The world name is shown with a "#" prefix and hidden when empty. space_view is visible
        // when either the time or the world name is shown.
        helper.setText(R.id.tv_mini_world_name, "#" + talsaLinName);
        helper.setGone(R.id.tv_mini_world_name, !TextUtils.isEmpty(talsaLinName));
        helper.setGone(R.id.space_view, !TextUtils.isEmpty(dateStr) || !TextUtils.isEmpty(talsaLinName));

        setCommentCount(helper, item.getCommentCount());
        setLikeState(helper, item.getLikeCount(), item.isLike(), false);

        LinearLayout llLike = helper.getView(R.id.ll_like);
        // The button is re-enabled on every bind because a recycled holder may still be disabled
        // by another post's pending like. The new listener captures this row's item and holder.
        llLike.setEnabled(true);
        llLike.setOnClickListener(new LikeClickListener(this,llLike, item, helper));
        helper.getView(R.id.ll_comment).setOnClickListener(v -> onCommentClick(item, helper, v));
        View.OnClickListener contentClick = v -> onContentClick(item, helper, v);
        TextView contentTextView = tvContent.textView;
        if (contentTextView != null) {
            contentTextView.setOnClickListener(contentClick);
        }
        // The whole row and the text view both open the detail screen without the comment flag.
        helper.itemView.setOnClickListener(contentClick);
        helper.addOnClickListener(R.id.iv_more).addOnClickListener(R.id.ll_share);
        View.OnClickListener avatarClick = v -> onAvatarClick(item, v);
        helper.getView(R.id.iv_avatar).setOnClickListener(avatarClick);
        helper.getView(R.id.widget_nick_detail).setOnClickListener(avatarClick);
    }

    /**
     * 跳转到大图图片廊
     */
    private void openBigPhoto(final List imageList, BaseQuickAdapter adapter, View view, int startIndex) {
        // mContext must be an Activity for this cast to succeed; the pager is set to allow saving.
        PagerOption option = new PagerOption().setSave(true);
        BigPhotoActivity.start((Activity) mContext, PhotoConverter.toPhotoItems(imageList), startIndex, option);
    }

    /**
     * 设置评论数据
     */
    private void setCommentCount(BaseViewHolder helper, int commentCount) {
        // Negative counts show "0", 1000 or more shows "999+", and anything else is shown as is;
        // for example, 999 shows "999" and 1000 shows "999+".
        TextView tvComment = helper.getView(R.id.tv_comment);
        String commentText;
        if (commentCount < 0) {
            commentText = "0";
        } else {
            if (commentCount >= 1000) {
                commentText = "999+";
            } else {
                commentText = String.valueOf(commentCount);
            }
        }
        tvComment.setText(commentText);
    }

    /**
     * 设置点赞是否点中，显示文案
     */
    private void setLikeState(BaseViewHolder helper, int count, boolean isLike, boolean isAnim) {
        // The count uses the same display rule as setCommentCount, and the icon shows the liked or
        // unliked drawable.
        TextView tvLike = helper.getView(R.id.tv_like);
        String likeText;
        if (count < 0) {
            likeText = "0";
        } else {
            if (count >= 1000) {
                likeText = "999+";
            } else {
                likeText = String.valueOf(count);
            }
        }
        tvLike.setText(likeText);
        ImageView likePic = helper.getView(R.id.iv_like_pic);
        if (isLike) {
            likePic.setImageResource(R.drawable.icon_dy_list_like);
        } else {
            likePic.setImageResource(R.drawable.icon_dy_list_like_false);
        }


    }

    // 供点赞监听访问适配器的私有成员
    static Context getAdapterContext(WorldDynamicAdapter adapter) {
        return adapter.context;
    }

    static long getTopicId(WorldDynamicAdapter adapter) {
        return adapter.topicId;
    }

    /**
     * LikeResultObserver calls this to redraw a row after a successful like or unlike.
     */
    static void updateLikeState(WorldDynamicAdapter adapter, BaseViewHolder helper, int count, boolean isLike, boolean isAnim) {
        adapter.setLikeState(helper, count, isLike, isAnim);
    }

}
