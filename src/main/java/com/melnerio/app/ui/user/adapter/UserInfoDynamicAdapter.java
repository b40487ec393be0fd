/*
 * Binds a user's dynamics into list rows. Each row shows the publish time, optional expandable
 * text, an image grid for type 2 items with media, a tag line, and comment and like counts. Taps
 * on the text or the row open DynamicDetailActivity, the comment button opens it with its flag set
 * to true, images open BigPhotoActivity, and the like button goes through LikeClickListener and
 * LikeResultObserver, which reach back into this adapter through the static accessors at the
 * bottom. Items with a dynamic id of 0 ignore detail, comment and like taps and have their more
 * and share listeners cleared.
 */
package com.melnerio.app.ui.user.adapter;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.community.dynamic.view.DynamicDetailActivity;
import com.melnerio.app.community.photo.BigPhotoActivity;
import com.melnerio.app.community.photo.DynamicImageAdapter;
import com.melnerio.app.community.photo.PagerOption;
import com.melnerio.app.community.widget.ExpandableTextView;
import com.melnerio.core.community.bean.DynamicMedia;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.statistic.StatisticManager;

import java.util.List;

import app.community.dynamic.DynamicTextFormatter;
import app.community.dynamic.ImageSize;
import app.community.dynamic.MediaSizeCalculator;
import app.ui.topic.PhotoConverter;
import com.quaratra.utils.DensityUtils;
import com.melnerio.library.utils.DateUtils;

public class UserInfoDynamicAdapter extends BaseQuickAdapter<WorldDynamicBean, BaseViewHolder> {
    private Context context;
    private int imageSpacing;
    private int leftIndent;
    private int mediaMaxWidth;
    private int rightIndent;
    /**
     * Expanded flags keyed by adapter position, shared by all rows and handed to
     * ExpandableTextView.bindContent.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    /**
     * Line counts per position, passed to bindContent together with expandedStates.
     */
    private SparseIntArray lineCounts = new SparseIntArray(2);
    /**
     * Sent with detail launches, like requests and one statistics event.
     */
    private long topicId;

    private void onCommentClicked(WorldDynamicBean bean, BaseViewHolder holder, View v) {
        if (bean.getDynamicId() == 0) {
            return;
        }
        // Two statistics events are logged before the detail screen opens; the second one includes
        // the topic id.
        StatisticManager.Instance()
                .onEvent("world_comment_moments", "点击列表评论按钮-区分-话题客态页");
        StatisticManager.Instance()
                .onEvent("world_comment_moments_b", "点击评论按钮进入详情页的次数，区分话题-" + topicId);

        // Same launch as onContentClicked, except that the fourth argument is true instead of
        // false.
        DynamicDetailActivity.launch(this.context, bean.getDynamicId(), topicId, holder.getAdapterPosition(), true, 1);
    }

    private void onContentClicked(WorldDynamicBean bean, BaseViewHolder holder, View v) {
        if (bean.getDynamicId() == 0) {
            return;
        }
        DynamicDetailActivity.launch(this.context, bean.getDynamicId(), topicId, holder.getAdapterPosition(), false, 1);
    }

    private void onImageClicked(List list, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        PagerOption pagerOption = new PagerOption().setSave(true);
        // Casts mContext to Activity, so the adapter must run in an Activity context. The whole
        // media list is passed with the tapped index so the viewer can page through every image.
        BigPhotoActivity.start((Activity) this.mContext, PhotoConverter.toPhotoList(list), i, pagerOption);
    }

    private void setCommentCount(BaseViewHolder baseViewHolder, int i) {
        TextView textView = baseViewHolder.getView(R.id.tv_comment);
        String str = "0";
        // Negative counts show "0" and counts of 1000 or more show "999+"; e.g. 42 shows "42" and
        // 1500 shows "999+".
        if (i >= 0) {
            str = i >= 1000 ? "999+" : String.valueOf(i);
        }
        textView.setText(str);
    }

    private void setLikeState(BaseViewHolder baseViewHolder, int likeCount, boolean liked, boolean fromClick) {
        TextView textView = baseViewHolder.getView(R.id.tv_like);
        // Formats the count the same way as setCommentCount, then picks the icon from the liked
        // flag.
        textView.setText(likeCount < 0 ? "0" : likeCount >= 1000 ? "999+" : String.valueOf(likeCount));
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_like_pic);
        if (liked) {
            imageView.setImageResource(R.drawable.icon_dy_list_like);
        } else {
            imageView.setImageResource(R.drawable.icon_dy_list_like_false);
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WorldDynamicBean bean) {
        RecyclerView recyclerView;
        final BaseViewHolder viewHolder = baseViewHolder;
        final WorldDynamicBean dyBean = bean;
        boolean TextContentEmpty = TextUtils.isEmpty(dyBean.getContent());
        recyclerView = viewHolder.getView(R.id.rv_image);
        List<DynamicMedia> imageItems = dyBean.getDynamicResList();
        // The grid is shown only for type 2 items with at least one media entry; in every other
        // case it is hidden so a recycled row does not keep the previous item's images.
        if (dyBean.getType() != 2 || imageItems == null || imageItems.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            setupImageGrid(recyclerView, imageItems, TextContentEmpty);
        }
        viewHolder.setText(R.id.tv_time, DateUtils.formatTime(dyBean.getPublishTime()));
        final ExpandableTextView expandableTextView = viewHolder.getView(R.id.etv_content);
        expandableTextView.setEventType(1);
        if (TextContentEmpty) {
            expandableTextView.setVisibility(View.GONE);
        } else {
            expandableTextView.setVisibility(View.VISIBLE);
            // The formatted text uses the left and right indents computed in the constructor.
            expandableTextView.bindContent(DynamicTextFormatter.buildContentText(dyBean, expandableTextView.textView, leftIndent, rightIndent), expandedStates, viewHolder.getAdapterPosition(), lineCounts);
        }

        // BaseViewHolder.setGone shows the tag row when the tag is non-null and hides it
        // otherwise.
        viewHolder.setGone(R.id.layout_root_mini_world, dyBean.getTag() != null);
        viewHolder.setText(R.id.tv_mini_world_name, "#" + dyBean.getTag());
        setCommentCount(viewHolder, dyBean.getCommentCount());
        setLikeState(viewHolder, dyBean.getLikeCount(), dyBean.isLike(), false);

        // 点赞
        final LinearLayout likeLayout = viewHolder.getView(R.id.ll_like);
        // Re-enabled on every bind, because a recycled row's layout may still be disabled by an
        // earlier item's pending like request.
        likeLayout.setEnabled(true);
        // A new listener on each bind captures this row's bean and holder.
        likeLayout.setOnClickListener(new LikeClickListener(this, dyBean, likeLayout, viewHolder));

        // 评论按钮点击事件
        viewHolder.getView(R.id.ll_comment).setOnClickListener(v -> onCommentClicked(dyBean, viewHolder, v));

        viewHolder.setVisible(R.id.iv_more, dyBean.getDynamicId() != 0);
        if (dyBean.getDynamicId() != 0) {
            // Registered ids send their taps to the adapter's item child click listener.
            viewHolder.addOnClickListener(R.id.iv_more).addOnClickListener(R.id.ll_share);
        } else {
            // Rows without an id clear these listeners so a recycled view does not keep the
            // handlers of the previous item.
            viewHolder.getView(R.id.iv_more).setOnClickListener(null);
            viewHolder.getView(R.id.ll_share).setOnClickListener(null);
        }

        final View.OnClickListener contentClickListener = v -> onContentClicked(dyBean, viewHolder, v);
        // 文本内容和适配器项目点击事件
        if (expandableTextView.textView != null) {
            expandableTextView.textView.setOnClickListener(contentClickListener);
        }
        // The text view gets the same listener as the row, so a tap on either one opens the detail
        // screen.
        viewHolder.itemView.setOnClickListener(contentClickListener);
    }

    public UserInfoDynamicAdapter(Context context) {
        super(R.layout.item_userinfo_dynamic);
        this.context = context;
        // Pixel sizes are computed once. mediaMaxWidth is 68% of the screen width; e.g. 1080 px
        // gives 734 after integer division.
        this.leftIndent = DensityUtils.dpToPx(context, 32.0d);
        this.rightIndent = DensityUtils.dpToPx(context, 15.0d);
        this.mediaMaxWidth = (DensityUtils.getScreenWidth(context) * 68) / 100;
        this.imageSpacing = DensityUtils.dpToPx(context, 10.0d);
    }

    private void setupImageGrid(RecyclerView recyclerView, List<DynamicMedia> dynamicMedia, boolean textContentEmpty) {
        if (dynamicMedia == null) {
            return;
        }
        ImageSize imageSize = new ImageSize(this.mediaMaxWidth);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // Several images fill the row width and wrap their height. A single image gets an exact
        // size from MediaSizeCalculator.fitMedia, plus imageSpacing added to each dimension.
        if (dynamicMedia.size() > 1) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            DynamicMedia media = dynamicMedia.size() > 0 ? dynamicMedia.get(0) : null;
            if (media == null) {
                // An empty list returns here and leaves the grid unchanged.
                return;
            }
            imageSize = MediaSizeCalculator.fitMedia(media, this.mediaMaxWidth);
            layoutParams.width = imageSize.width + this.imageSpacing;
            layoutParams.height = imageSize.height + this.imageSpacing;
        }
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setNestedScrollingEnabled(false);
        // One image gives 1 column, two give 2, and three or more give 3; e.g. 5 images lay out as
        // a row of 3 and then a row of 2.
        recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, dynamicMedia.size() > 2 ? 3 : dynamicMedia.size()));
        DynamicImageAdapter dyImageAdapter = new DynamicImageAdapter(R.layout.item_dynamic_image, dynamicMedia);
        // For several images this is the height of the ImageSize built from mediaMaxWidth alone.
        dyImageAdapter.setSingleImageHeight(imageSize.height);
        dyImageAdapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                onImageClicked(dynamicMedia, baseQuickAdapter, view, position));
        recyclerView.setAdapter(dyImageAdapter);
    }

    // Accessors used by the like click listener and its result observer
    static Context getAdapterContext(UserInfoDynamicAdapter adapter) {
        return adapter.context;
    }

    static long getTopicId(UserInfoDynamicAdapter adapter) {
        return adapter.topicId;
    }

    /**
     * Redraws against the holder that was captured when the row was bound.
     */
    static void refreshLikeState(UserInfoDynamicAdapter adapter, BaseViewHolder holder, int likeCount, boolean liked, boolean fromClick) {
        adapter.setLikeState(holder, likeCount, liked, fromClick);
    }

}
