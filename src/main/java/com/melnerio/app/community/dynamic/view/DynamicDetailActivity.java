/*
 * Shows one post with a header (author, text, images, like, comment and share actions) above a
 * paged list of comments and their nested replies, plus a reply bar with an emoji picker. onCreate
 * binds the views, builds the header and the list in setupCommentList, then calls
 * loadComments(true, true); that fetches the post detail, which bindDynamic draws into the header,
 * and the first comment page. Later pages use the nextTimestamp cursor. The click handlers set
 * replyMode, replyGroupPosition and replyTarget before opening the keyboard, and the send button
 * branches on them to post a comment or a reply; each result updates the adapter and the local
 * comment count. When started with a list position, finish posts a DynamicDetailFinishEvent so the
 * caller's list can update that item.
 */
package com.melnerio.app.community.dynamic.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnerio.core.utils.LogUtils;

import io.reactivex.Single;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.community.dynamic.adapter.CommentAdapter;
import com.melnerio.app.community.photo.BigPhotoActivity;
import com.melnerio.app.community.photo.DynamicImageAdapter;
import com.melnerio.app.community.photo.PagerOption;
import com.melnerio.app.community.widget.DynamicNickDetailWidget;
import com.melnerio.app.community.widget.ExpandableTextView;
import com.melnerio.app.talsalin.activity.TopicMainActivity;
import com.melnerio.app.ui.login.BindPhoneActivity;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.community.bean.Comment;
import com.melnerio.core.community.bean.CommentResult;
import com.melnerio.core.community.bean.DynamicMedia;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.community.bean.comment.PopupParams;
import com.melnerio.core.community.bean.comment.Reply;
import com.melnerio.core.community.bean.comment.ReplyResult;
import com.melnerio.core.community.dynamic.DynamicDetailModel;
import com.melnerio.core.community.dynamic.DynamicModel;
import com.melnerio.core.community.event.DynamicDetailFinishEvent;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.TextUtils;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.CollectionUtils;

import com.melnerio.library.utils.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.SpanTextBuilder;
import app.util.TextFormatUtil;
import com.melnerio.library.utils.DateUtils;

import com.melnerio.library.utils.KeyboardUtils;

import app.banner.UserProfileNavigator;

import app.image.ImageSizer;

import app.dialog3.CommonDialog;

import app.world.dynamic.DynamicDetailDialogListener;

import app.community.dynamic.ImageSize;
import app.community.dynamic.MediaSizeCalculator;
import app.community.dynamic.DynamicTextFormatter;
import app.community.dynamic.DynamicShareHelper;

import app.ui.topic.PhotoConverter;

import com.quaratra.utils.DensityUtils;

/**
 * Implements IEmoticonSelectedListener because showEmojiPicker passes this activity to
 * EmoticonPickerView.show, and the picker then calls onEmojiSelected and onStickerSelected.
 */
public class DynamicDetailActivity extends BaseActivity implements IEmoticonSelectedListener {

    /**
     * 动态id
     */
    private long dynamicId;
    /**
     * Topic id from the "extra_world_id" extra, or 0 when the extra is absent. It is sent with the
     * detail, like, delete and share calls and is added to the comment statistics label.
     */
    private long worldId;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.emoticon_picker_view)
    EmoticonPickerView emoticonPickerView;
    @BindView(R.id.et_reply)
    EditText etReply;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_list_comment)
    RecyclerView rvListComment;
    /**
     * Created in setupCommentList with headerView as its header. The header takes adapter position
     * 0, so the comment at data index i is redrawn with notifyItemChanged(i + 1).
     */
    private CommentAdapter commentAdapter;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    /**
     * Action row inside the header, assigned in initHeaderView. It is set INVISIBLE while the
     * reply bar is in use and VISIBLE again when input is reset or the keyboard closes.
     */
    ConstraintLayout optionLayout;
    // header views (children of headerView)
    private View headerView;
    CircleImageView avatarView;
    ImageView headwearView;
    DynamicNickDetailWidget nickDetailWidget;
    TextView timeText;
    ImageView moreView;
    ExpandableTextView contentText;
    RecyclerView imageRecycler;
    TextView commentCountText;
    ImageView likeView;
    TextView likeCountText;
    ImageView commentView;
    ImageView shareView;
    TextView optionCommentCountText;
    TextView talsaLinFlagText;
    ConstraintLayout talsaLinLayout;
    TextView talsaLinNameText;
    private View headerLineView;
    /**
     * The post returned by loadDynamicDetail. It stays null until that request succeeds, so the
     * handlers that test it do nothing before then.
     */
    private WorldDynamicBean dynamic;
    /**
     * True while a comment page request is in flight. loadComments, onRefresh and loadMoreComments
     * check it to avoid overlapping page requests, and the response callback clears it.
     */
    private boolean loadingComments;
    /**
     * 0 means a new top-level comment, 1 a reply to the comment at replyGroupPosition, and 2 a
     * reply to replyTarget. onViewClicked reads it when the send button is pressed.
     */
    private int replyMode;
    /**
     * Reply picked in onReplyClick. In mode 2 its replyId becomes the parent id of the new reply.
     */
    private Reply replyTarget;
    /**
     * Data index of the comment being answered. It is -1 for a top-level comment and is reset to
     * -1 when the keyboard closes without a pending reply.
     */
    private int replyGroupPosition = -1;
    /**
     * Result flag of the last comment page request. loadMoreComments checks it and reports
     * loadMoreFail instead of sending another request.
     */
    private boolean commentLoadError = false;
    /**
     * Set once a page comes back empty, which stops loadMoreComments. A refresh clears it.
     */
    private boolean noMoreComments;
    /**
     * Paging cursor for comments; null asks for the first page. Each response stores
     * String.valueOf(nextTimestamp) here.
     */
    private String nextTimestamp = null;
    /**
     * Becomes true after the post is deleted, and finish passes it along in
     * DynamicDetailFinishEvent.
     */
    private boolean dataChanged = false;
    /**
     * Set when a reply input opens for a comment or a reply. onEmojiPanelHidden uses it to decide
     * whether a keyboard close should restore the action row at once or only after a second
     * delayed check.
     */
    private boolean replyPending = false;
    /**
     * Holds the keyboard visibility last passed to onEmojiPanelToggled. showInputDelayed reads it
     * to see whether the keyboard came back during the delay.
     */
    private boolean emojiPanelShown = false;

    /**
     * Does nothing but log when dynamicId is 0. Otherwise it records the entry source as a
     * statistics event and starts the activity. The action argument travels as
     * "extra_list_position" and finish reads it back; -1 means no list item is told about changes.
     */
    public static void launch(Context context, long dynamicId, long worldId, int action, boolean needKeyboard, int source) {
        if (dynamicId == 0) {
            LogUtils.log("-------------------------动态id为0------------------");
            return;
        }
        String sourceName;
        // Source codes 1 to 6 each map to a fixed label for the statistics event, and any other
        // value falls into the default label.
        switch (source) {
            case 1:
                sourceName = "话题客态";
                break;
            case 2:
                sourceName = "个人主页";
                break;
            case 3:
                sourceName = "APP内分享";
                break;
            case 4:
                sourceName = "消息互动通知";
                break;
            case 5:
                sourceName = "linkedme";
                break;
            case 6:
                sourceName = "动态广场";
                break;
            default:
                sourceName = "其他";
                break;
        }
        StatisticManager.Instance().onEvent("world_moments_details", "动态详情-区分-" + sourceName);
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("extra_dynamic_id", dynamicId);
        intent.putExtra("extra_world_id", worldId);
        intent.putExtra("extra_need_keyboard", needKeyboard);
        intent.putExtra("extra_list_position", action);
        context.startActivity(intent);
    }

    /**
     * Passes -1 as the list position, so finish posts no DynamicDetailFinishEvent for launches
     * made this way.
     */
    public static void launchNoPosition(Context context, long dynamicId, long worldId, boolean needKeyboard, int source) {
        launch(context, dynamicId, worldId, -1, needKeyboard, source);
    }

    /**
     * Clamps a negative count to 0 in the post object itself, then writes the count to both the
     * header title and the action row. Counts of 100000 or more display as "99999+": 123456 shows
     * "99999+", while 99999 shows as is.
     */
    private void refreshCommentCount() {
        if (dynamic == null) {
            return;
        }
        new SpanTextBuilder();
        if (dynamic.getCommentCount() < 0) {
            dynamic.setCommentCount(0);
        }
        String countText = String.valueOf(dynamic.getCommentCount());
        if (dynamic.getCommentCount() >= 100000) {
            countText = "99999+";
        }
        String title = "所有评论(" + countText + ")";
        commentCountText.setText(title);
        optionCommentCountText.setText(countText);
    }

    /**
     * Needs a logged-in user with a bound phone. It then switches to mode 1 for the comment at
     * this data index, swaps the action row for the reply bar with a hint naming that comment's
     * author, and opens the keyboard. replyPending records that the keyboard is opening for a
     * reply.
     */
    private void startReplyToComment(int groupPosition) {
        if (!ensureLoggedInAndBindPhone()) {
            return;
        }
        replyMode = 1;
        replyGroupPosition = groupPosition;
        optionLayout.setVisibility(View.INVISIBLE);
        llReply.setVisibility(View.VISIBLE);
        Comment targetComment = commentAdapter.getData().get(groupPosition);
        etReply.setHint(String.format(getString(R.string.dy_reply_someone), targetComment.getNick()));
        etReply.requestFocus();
        replyPending = true;
        showIME(etReply);
    }

    /**
     * Type 1 is a top-level comment, set by onCommentLongClick; type 2 is a reply, set by
     * onReplyLongClick. Deleting a comment also removes its replies from the count. For example, a
     * count of 20 on a comment with 3 loaded replies and leftCount 4 becomes 20 - 7 - 1 = 12.
     */
    private void onCommentDeleted(PopupParams params) {
        toast(R.string.delete_success);
        if (params.getType() == 1) {
            if (dynamic != null) {
                Comment comment = commentAdapter.getComment(params.getGroupPostion());
                if (comment == null) {
                    return;
                }
                ReplyResult replyInfo = comment.getReplyInfo();
                // leftCount counts replies not fetched yet; the replies already fetched sit in the
                // reply list and are added next.
                int totalDeleted = replyInfo.getLeftCount();
                if (!CollectionUtils.isEmpty(replyInfo.getReplyList())) {
                    totalDeleted += replyInfo.getReplyList().size();
                }
                dynamic.setCommentCount(dynamic.getCommentCount() - totalDeleted - 1);
                refreshCommentCount();
            }
            // Runs after the count update because getComment above needs the entry still in the
            // adapter.
            commentAdapter.removeComment(params.getGroupPostion());
        } else if (params.getType() == 2) {
            if (dynamic != null) {
                dynamic.setCommentCount(dynamic.getCommentCount() - 1);
                refreshCommentCount();
            }
            // The count is lowered before this lookup, so it drops by one even when the comment is
            // no longer found.
            Comment comment = commentAdapter.getComment(params.getGroupPostion());
            if (comment == null) {
                return;
            }
            List<Reply> replyList = comment.getReplyList();
            // A child index outside the loaded replies leaves the list and the view unchanged.
            if (params.getChildPosition() >= 0 && params.getChildPosition() < replyList.size()) {
                replyList.remove(params.getChildPosition());
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks for confirmation first. On OK it deletes the post using the activity's worldId and the
     * post's id, and the request is dropped if the activity is destroyed. On success it sets
     * dataChanged and finishes, so the finish event carries dataChanged = true.
     */
    private void confirmDeleteDynamic(WorldDynamicBean dynamicBean) {
        StatisticManager.Instance().onEvent("world_delete_moments", "删除动态-区分-动态详情");
        getDialogManager().showOkDialog("删除后不可恢复，确定删除该动态吗?", new CommonDialog.CancelAdapter() {
            @Override
            public void onOk() {
                if (dynamicBean == null) {
                    return;
                }
                DynamicModel.get().delete(getWorldId(DynamicDetailActivity.this), dynamicBean.getDynamicId())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String value, String error) {
                                super.accept(value, error);
                                if (error != null) {
                                    toast(error);
                                } else {
                                    toast(R.string.delete_success);
                                    setDataChanged(DynamicDetailActivity.this, true);
                                    finish();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Disables the like button until the server answers, so taps cannot stack up. It sends 1 to
     * like or 0 to unlike based on the current state. The local count changes by plus or minus one
     * and the flag flips only after success; an error just re-enables the button and shows a
     * toast.
     */
    private void toggleLike() {
        likeView.setEnabled(false);
        int likeAction = !dynamic.isLike() ? 1 : 0;
        DynamicModel.get().like(worldId, dynamicId, dynamic.getUid(), likeAction, 3)
                .compose(RxHelper.bindContext(context))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String value, String error) {
                        super.accept(value, error);
                        likeView.setEnabled(true);
                        if (error != null) {
                            ToastUtils.show(error);
                        } else if (dynamic == null) {
                            return;
                        } else {
                            if (likeAction == 1) {
                                dynamic.setLikeCount(dynamic.getLikeCount() + 1);
                            } else {
                                dynamic.setLikeCount(dynamic.getLikeCount() - 1);
                            }
                            dynamic.setLike(likeAction == 1);
                            refreshLikeState(DynamicDetailActivity.this, true);
                        }
                    }
                });
    }

    /**
     * Report is offered only on other users' posts. Delete is offered to the post's author and to
     * a user whose uid equals the post's world uid (isDynamicOwner). An author sees only delete.
     */
    private void showMoreMenu() {
        List<DialogButton> buttons = new ArrayList<>();
        if (!UserModel.get().isMyseft(dynamic.getUid())) {
            buttons.add(new DialogButton("举报", () -> reportDynamic()));
        }
        if (UserModel.get().isMyseft(dynamic.getUid()) || isDynamicOwner(dynamic)) {
            buttons.add(new DialogButton("删除", () -> deleteDynamic()));
        }
        getDialogManager().showPopupList(buttons, "取消");
    }

    /**
     * Merges one page of replies into the comment's ReplyResult. leftCount and the next cursor are
     * replaced by the server values, and the new replies are appended after those already shown.
     * Returns quietly if the comment at groupPosition no longer exists.
     */
    public void onRepliesLoaded(ReplyResult replyResult, int groupPosition) {
        Comment comment = commentAdapter.getComment(groupPosition);
        if (comment == null) {
            return;
        }
        ReplyResult replyList = comment.getReplyInfo();
        replyList.setLeftCount(replyResult.getLeftCount());
        replyList.setNextTimestamp(replyResult.getNextTimestamp());
        List<Reply> localReplies = replyList.getReplyList();
        if (!CollectionUtils.isEmpty(replyResult.getReplyList())) {
            localReplies.addAll(replyResult.getReplyList());
        }
        commentAdapter.notifyItemChanged(groupPosition + 1);
    }

    @Override
    public void finish() {
        // Position is 0 or more only for launches that passed one. The event is posted only when
        // the detail had loaded, so a failed first load finishes without an event.
        int position = getIntent().getIntExtra("extra_list_position", -1);
        if (position >= 0 && dynamic != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new DynamicDetailFinishEvent(position, dynamic, dataChanged));
        }
        super.finish();
    }

    private void hideEmojiPicker() {
        emoticonPickerView.setVisibility(View.GONE);
    }

    /**
     * ButterKnife.bind must run before any view access. setupCommentList inflates the header and
     * fills the header fields, which bindDynamic and refreshCommentCount need, before loadComments
     * can deliver a result. When the keyboard is requested, a 200 ms main-thread timer opens the
     * reply input; it is disposed on destroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        ButterKnife.bind(this);
        dynamicId = getIntent().getLongExtra("extra_dynamic_id", 0L);
        worldId = getIntent().getLongExtra("extra_world_id", 0L);
        initWhiteTitleBar("详情");
        setupCommentList();
        initView();
        loadComments(true, true);
        boolean showKeyboard = getIntent().getBooleanExtra("extra_need_keyboard", false);
        if (showKeyboard) {
            Single.timer(200L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnSuccess(tick -> showReplyInputDelayed(tick))
                    .subscribe();
        }
    }

    /**
     * Inflates the header with no parent, since the adapter attaches it as its header, and caches
     * its child views in fields. It must run before bindDynamic or refreshCommentCount touch those
     * fields.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.head_dynamic_detail, null);
        avatarView = headerView.findViewById(R.id.iv_avatar);
        headwearView = headerView.findViewById(R.id.iv_head_wear);
        nickDetailWidget = headerView.findViewById(R.id.widget_nick_detail);
        timeText = headerView.findViewById(R.id.tv_time_detail);
        moreView = headerView.findViewById(R.id.iv_more);
        contentText = headerView.findViewById(R.id.etv_content);
        imageRecycler = headerView.findViewById(R.id.rv_image);
        commentCountText = headerView.findViewById(R.id.tv_comment_count);
        optionLayout = headerView.findViewById(R.id.cl_option);
        likeView = headerView.findViewById(R.id.iv_like_pic);
        likeCountText = headerView.findViewById(R.id.tv_like_count);
        commentView = headerView.findViewById(R.id.iv_comment_pic);
        shareView = headerView.findViewById(R.id.iv_share_pic);
        optionCommentCountText = headerView.findViewById(R.id.tv_comment_count_option);
        headerLineView = headerView.findViewById(R.id.view_line_detail_header);
        talsaLinFlagText = headerView.findViewById(R.id.tv_flag_mini_world);
        talsaLinLayout = headerView.findViewById(R.id.layout_root_mini_world);
        talsaLinNameText = headerView.findViewById(R.id.tv_mini_world_name);
        headerLineView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the grid when the post has no media. The column count equals the media count up to
     * three: 1 image gives 1 column, 2 give 2, 3 or more give 3. The width limit is 68% of the
     * screen, so a 1080 px screen gives 734 px. Nested scrolling is turned off so the grid scrolls
     * with the outer comment list.
     */
    private void setupImageList() {
        List<DynamicMedia> mediaList = dynamic.getDynamicResList();
        if (CollectionUtils.isEmpty(mediaList)) {
            imageRecycler.setVisibility(View.GONE);
            return;
        }
        imageRecycler.setVisibility(View.VISIBLE);
        imageRecycler.setNestedScrollingEnabled(false);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, mediaList.size() > 2 ? 3 : mediaList.size()));
        int maxWidth = DensityUtils.getScreenWidth(context) * 68 / 100;
        int margin = DensityUtils.dip2px(context, 10.0);
        ImageSize imageSize = new ImageSize(maxWidth);
        ViewGroup.MarginLayoutParams recyclerParams = (ViewGroup.MarginLayoutParams) imageRecycler.getLayoutParams();
        // Several images fill the width with wrap-content height. A single image gets its computed
        // size plus a 10 dp margin.
        if (mediaList.size() > 1) {
            recyclerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            recyclerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            DynamicMedia singleMedia = null;
            if (mediaList.size() > 0) {
                singleMedia = mediaList.get(0);
            }
            if (singleMedia == null) {
                return;
            }
            // A single image is sized by MediaSizeCalculator.fitMedia within maxWidth, and the 10
            // dp margin is added to both the width and the height of the grid.
            imageSize = MediaSizeCalculator.fitMedia(singleMedia, maxWidth);
            recyclerParams.width = imageSize.width + margin;
            recyclerParams.height = imageSize.height + margin;
        }
        imageRecycler.setLayoutParams(recyclerParams);
        DynamicImageAdapter imageAdapter = new DynamicImageAdapter(R.layout.item_dynamic_image, mediaList);
        // With several images the height passed here comes from the ImageSize built from maxWidth
        // alone; with one image it is the fitted height.
        imageAdapter.setSingleImageHeight(imageSize.height);
        // Tapping any image opens the full-screen viewer at that index with saving enabled, paging
        // through the whole media list.
        imageAdapter.setOnItemClickListener((adapter, view, position) -> onImageClick(mediaList, adapter, view, position));
        imageRecycler.setAdapter(imageAdapter);
    }

    /**
     * setHeaderAndEmpty(true) keeps the post header on screen when the empty view is shown.
     * Load-more is tied to rvListComment, and the reply listener handles paging, taps and long
     * presses on nested replies.
     */
    private void setupCommentList() {
        initHeaderView();
        rvListComment.setLayoutManager(new LinearLayoutManager(context));
        commentAdapter = new CommentAdapter();
        commentAdapter.setHeaderAndEmpty(true);
        commentAdapter.setHeaderView(headerView);
        commentAdapter.setOnLoadMoreListener(() -> loadMoreComments(), rvListComment);
        commentAdapter.setOnItemClickListener((adapter, view, position) -> onCommentClick(adapter, view, position));
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> onCommentChildClick(adapter, view, position));
        commentAdapter.setOnItemChildLongClickListener((adapter, view, position) -> onCommentLongClick(adapter, view, position));
        rvListComment.setAdapter(commentAdapter);
        commentAdapter.setReplyActionListener(new CommentAdapter.ReplyActionListener() {
            @Override
            public void onLoadMoreReplies(long commentId, long timestamp, int groupPosition) {
                // Asks for 5 replies after the given timestamp cursor for this comment;
                // onRepliesLoaded merges the result, and any error only shows a toast.
                DynamicDetailModel.get().getReplyList(getDynamicId(DynamicDetailActivity.this), commentId, 5, String.valueOf(timestamp))
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<ReplyResult>() {
                            @Override
                            public void accept(ReplyResult value, String error) {
                                super.accept(value, error);
                                if (error != null) {
                                    toast(error);
                                } else {
                                    onRepliesLoaded(value, groupPosition);
                                }
                            }
                        });
            }

            @Override
            public void onReplyClick(View view, int groupPosition, int childPosition) {
                LogUtils.d("groupPosition:" + groupPosition);
                LogUtils.d("childPosition:" + childPosition);
                Comment comment = getCommentAdapter(DynamicDetailActivity.this).getComment(groupPosition);
                if (comment == null) {
                    return;
                }
                // replyTarget is stored before the checks below, so it changes even when no reply
                // input opens.
                replyTarget = comment.getItemReply(childPosition);
                if (replyTarget == null) {
                    return;
                }
                // The reply input opens only for a tap on the reply row or its text, on someone
                // else's reply, and only when the login and phone check passes. Tapping one's own
                // reply does nothing.
                if ((view.getId() == R.id.item_reply_constraintlayout
                        || view.getId() == R.id.tv_content)
                        && !UserModel.get().isMyseft(replyTarget.getUid())
                        && ensureBindPhoneFor(DynamicDetailActivity.this)) {
                    replyMode = 2;
                    replyGroupPosition = groupPosition;
                    optionLayout.setVisibility(View.INVISIBLE);
                    llReply.setVisibility(View.VISIBLE);
                    String name = replyTarget.getNick();
                    etReply.setHint(String.format(getString(R.string.dy_reply_someone), TextFormatUtil.formatNick(name)));
                    etReply.requestFocus();
                    replyPending = true;
                    showIME(etReply);
                }
            }

            @Override
            public void onReplyLongClick(View view, int groupPosition, int childPosition) {
                // Only a long press on the reply text shows the popup. It uses type 2 params
                // carrying both indexes, which onCommentDeleted later uses to remove that reply.
                if (view.getId() == R.id.tv_content) {
                    Comment comment = getCommentAdapter(DynamicDetailActivity.this).getComment(groupPosition);
                    if (comment == null) {
                        return;
                    }
                    List<Reply> replyList = comment.getReplyList();
                    Reply reply = null;
                    // A child index outside the loaded replies gives no reply, so no popup is
                    // shown.
                    if (childPosition >= 0 && childPosition < replyList.size()) {
                        reply = replyList.get(childPosition);
                    }
                    if (reply == null) {
                        return;
                    }
                    PopupParams params = new PopupParams();
                    params.setType(2);
                    params.setGroupPostion(groupPosition);
                    params.setChildPosition(childPosition);
                    params.setCopyContent(reply.getContent());
                    params.setCommentOwnerUid(reply.getUid());
                    params.setDeteleId(reply.getReplyId());
                    showCommentPopupFor(DynamicDetailActivity.this, view, params);
                }
            }
        });
        // Pull-to-refresh goes through onRefresh, which reloads both the detail and the first
        // comment page.
        refreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    /**
     * Returns false with a toast when no cached user exists, and false with a dialog when the user
     * has no bound phone; this activity is passed to the dialog's listener. It returns true only
     * when both checks pass.
     */
    private boolean ensureLoggedInAndBindPhone() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            ToastUtils.show("用户信息为空，请重新登录");
            return false;
        }
        if (!userInfo.isBindPhone()) {
            getDialogManager().showOkDialog("为了营造更安全的网络环境发布评论需先绑定手机号", new DynamicDetailDialogListener(this));
            return false;
        }
        return true;
    }

    /**
     * A null post gives false; otherwise it compares the current uid with the post's world uid,
     * not with the author uid.
     */
    private boolean isDynamicOwner(WorldDynamicBean dynamicBean) {
        return dynamicBean != null && AuthModel.get().getCurrentUid() == dynamicBean.getWorldUid();
    }

    /**
     * Opens the report screen for the post's author with the "WORLDDYNAMIC" type.
     */
    private void reportDynamic() {
        StatisticManager.Instance().onEvent("world_report_moments", "举报动态-区分-动态详情");
        UserProfileNavigator.openUserReport(context, dynamic.getUid(), "WORLDDYNAMIC");
    }

    private void deleteDynamic() {
        confirmDeleteDynamic(dynamic);
    }

    /**
     * Converts the whole media list for the viewer, so it can page to images other than the one
     * tapped.
     */
    private void onImageClick(List<DynamicMedia> mediaList, BaseQuickAdapter adapter, View view, int position) {
        PagerOption option = new PagerOption().setSave(true);
        BigPhotoActivity.start(this, PhotoConverter.convert(mediaList), position, option);
    }

    /**
     * Skipped while a page is loading or once the end has been reached. After a one-second delay:
     * an empty list ends load-more, no earlier error fetches the next page (no refresh, no detail
     * reload), and after an error it keeps the error flag and shows loadMoreFail instead of
     * requesting.
     */
    private void loadMoreComments() {
        if (loadingComments || noMoreComments) {
            return;
        }
        LogUtils.d("onLoadMoreRequested...");
        rvListComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isEmpty(getCommentAdapter(DynamicDetailActivity.this).getData())) {
                    getCommentAdapter(DynamicDetailActivity.this).loadMoreEnd();
                } else if (!isCommentLoadError(DynamicDetailActivity.this)) {
                    LogUtils.d("请求加载更多接口");
                    loadCommentsFor(DynamicDetailActivity.this, false, false);
                } else {
                    setCommentLoadError(DynamicDetailActivity.this, true);
                    getCommentAdapter(DynamicDetailActivity.this).loadMoreFail();
                }
            }
        }, 1000L);
    }

    private void onCommentClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.d("点击一级评论 position=" + position);
        // The adapter passes a data index here, not counting the header, which matches what
        // startReplyToComment expects.
        startReplyToComment(position);
    }

    private void onCommentChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a tap on the comment text opens a reply; other child views of the item are ignored
        // here.
        if (view.getId() == R.id.tv_content) {
            LogUtils.d("内容区域");
            startReplyToComment(position);
        }
    }

    /**
     * Builds type 1 params for the comment at this data index and returns true so the long press
     * is consumed. It returns false when there is no comment there.
     */
    private boolean onCommentLongClick(BaseQuickAdapter adapter, View view, int position) {
        Comment comment = commentAdapter.getComment(position);
        if (comment == null) {
            return false;
        }
        PopupParams params = new PopupParams();
        params.setType(1);
        params.setGroupPostion(position);
        params.setCopyContent(comment.getContent());
        params.setDeteleId(comment.getCommentId());
        params.setCommentOwnerUid(comment.getUid());
        showCommentPopup(view, params);
        return true;
    }

    /**
     * Ignored while a page request is in flight. The check comes here because loadComments starts
     * the detail request before its own loading guard.
     */
    private void onRefresh() {
        if (loadingComments) {
            return;
        }
        loadComments(true, true);
    }

    /**
     * Runs 200 ms after the keyboard closed with a reply pending. It restores the action row and
     * clears replyGroupPosition only if no new reply was started and the keyboard did not reopen
     * in the meantime.
     */
    private void showInputDelayed(Long tick) throws Exception {
        if (!replyPending && !emojiPanelShown) {
            optionLayout.setVisibility(View.VISIBLE);
            replyGroupPosition = -1;
        }
    }

    /**
     * Acts only when the emoji picker is hidden, meaning the keyboard closed without a switch to
     * emoji. With a reply pending it hands off to the delayed check; otherwise it restores the
     * action row at once. Any other path just clears replyPending.
     */
    private void onEmojiPanelHidden() {
        if (emoticonPickerView.getVisibility() == View.GONE) {
            if (replyPending) {
                replyPending = false;
                Single.timer(200L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnSuccess(tick -> showInputDelayed(tick))
                        .subscribe();
                return;
            }
            optionLayout.setVisibility(View.VISIBLE);
            replyGroupPosition = -1;
        }
        replyPending = false;
    }

    /**
     * Keyboard visibility callback. Showing the keyboard hides the picker so the two never share
     * the screen. Hiding waits 210 ms before onEmojiPanelHidden; if switchToEmoji's 200 ms post
     * has shown the picker by then, the action row stays hidden.
     */
    private void onEmojiPanelToggled(boolean visible) {
        emojiPanelShown = visible;
        if (visible) {
            emoticonPickerView.setVisibility(View.GONE);
        } else {
            emoticonPickerView.postDelayed(() -> onEmojiPanelHidden(), 210L);
        }
    }

    /**
     * Focusing the input hides the emoji picker, since the keyboard is about to take its place.
     */
    private void onReplyFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            hideEmojiPicker();
        }
    }

    private void goBindPhone() {
        BindPhoneActivity.start(this);
    }

    /**
     * Copies the popup's text through android.content.ClipboardManager.setText, shows a
     * confirmation, and closes the popup.
     */
    private void copyComment(PopupParams params, PopupWindow popupWindow, View clickedView) {
        StatisticManager.Instance().onEvent("world_copy_comment", "复制评论");
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(params.getCopyContent());
        toast(R.string.copy_success);
        popupWindow.dismiss();
    }

    /**
     * Closes the popup before the request. On success onCommentDeleted uses the same params to
     * remove the item and lower the count; on error only a toast is shown.
     */
    private void deleteComment2(PopupWindow popupWindow, PopupParams params, View clickedView) {
        StatisticManager.Instance().onEvent("world_delete_comment", "删除评论");
        popupWindow.dismiss();
        DynamicDetailModel.get().deleteComment(params.getDeteleId())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String value, String error) {
                        super.accept(value, error);
                        if (error != null) {
                            toast(error);
                        } else {
                            applyCommentDeleted(DynamicDetailActivity.this, params);
                        }
                    }
                });
    }

    /**
     * Reports the comment's author with the "DYNAMICCOMMENT" type.
     */
    private void reportComment(PopupWindow popupWindow, PopupParams params, View clickedView) {
        popupWindow.dismiss();
        StatisticManager.Instance().onEvent("world_report_comment", "举报评论");
        UserProfileNavigator.openUserReport(context, params.getCommentOwnerUid(), "DYNAMICCOMMENT");
    }

    private void onMoreClicked(View view) {
        showMoreMenu();
    }

    private void initView() {
        // onTextChanged records the changed range, and afterTextChanged turns emoticon codes in
        // that range into images. The watcher is removed while it trims characters before the
        // cursor, so the trimming doesn't re-enter it. For example, a paste that reaches 505
        // characters with the cursor at the end loses its last 5. Trimming stops once the cursor
        // reaches position 0. Send is enabled only while the text is non-empty.
        etReply.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                MoonUtil.replaceEmoticons(context, editable, start, count);
                int length = etReply.getSelectionEnd();
                etReply.removeTextChangedListener(this);
                while (editable.toString().length() > 500 && length > 0) {
                    editable.delete(length - 1, length);
                    length--;
                }
                etReply.setSelection(length);
                etReply.addTextChangedListener(this);
                tvSend.setEnabled(!TextUtils.isEmptyText(editable.toString()));
            }
        });
        // Reports keyboard show and hide to onEmojiPanelToggled, which drives the picker and
        // action-row switching.
        KeyboardUtils.setKeyboardListener(this, hasKeyboard -> onEmojiPanelToggled(hasKeyboard));
        etReply.setOnFocusChangeListener((view, hasFocus) -> onReplyFocusChanged(view, hasFocus));
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * Makes the status bar transparent with dark icons, to suit the white title bar set up in
     * onCreate.
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * Opens the post author's profile; does nothing before the detail has loaded.
     */
    private void onUserClicked(View view) {
        if (dynamic == null) {
            return;
        }
        UserProfileNavigator.openUserInfo(context, dynamic.getUid());
    }

    /**
     * Opens the topic page using the post's own worldId as a string, not the worldId from the
     * launch intent.
     */
    private void onTopicClicked(View view) {
        StatisticManager.Instance().onEvent("world_view_wolrd_page", "进入话题客态页:动态详情");
        TopicMainActivity.start(context, String.valueOf(dynamic.getWorldId()));
    }

    private void onLikeClicked(View view) {
        toggleLike();
    }

    private void onCommentOptionClicked(View view) {
        // The comment icon always opens a top-level comment input (mode 0).
        showReplyInput();
    }

    private void onShareClicked(View view) {
        StatisticManager.Instance().onEvent("world_share_moments", "分享动态-区分-动态详情");
        // The share dialog gets the loaded post and the launch worldId.
        new DynamicShareHelper(this).showShareDialog(dynamic, worldId);
    }

    /**
     * show(this) registers this activity as the listener that receives the picked emoji.
     */
    private void showEmojiPicker() {
        emoticonPickerView.setVisibility(View.VISIBLE);
        emoticonPickerView.show(this);
    }

    /**
     * "/DEL" acts as backspace: it dispatches KeyEvent(ACTION_DOWN, KEYCODE_DEL), whose Android
     * values are 0 and 67. Any other emoji replaces the current selection, and a negative
     * selection start is treated as 0. Exceptions are printed and swallowed, so a failed insert
     * leaves the text unchanged.
     */
    @Override
    public void onEmojiSelected(String emoji) {
        try {
            Editable editable = etReply.getText();
            if (emoji.equals("/DEL")) {
                etReply.dispatchKeyEvent(new KeyEvent(0, 67));
                return;
            }
            int startIndex = etReply.getSelectionStart();
            int endIndex = etReply.getSelectionEnd();
            if (startIndex < 0) {
                startIndex = 0;
            }
            editable.replace(startIndex, startIndex >= 0 ? endIndex : 0, emoji);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stickers are ignored; only emoji reach the reply text.
     */
    @Override
    public void onStickerSelected(String categoryName, String stickerName) {

    }

    /**
     * With reloadDetail the detail request starts even while a page is loading; only the page
     * request is guarded. A refresh clears the error flag, the end flag and the cursor before
     * asking for 10 comments. The response stops the refresh spinner, clears loadingComments and
     * records whether an error occurred, then fills or extends the list.
     */
    private void loadComments(boolean refresh, boolean reloadDetail) {
        if (reloadDetail) {
            loadDynamicDetail();
        }
        if (loadingComments) {
            return;
        }
        loadingComments = true;
        if (refresh) {
            commentLoadError = false;
            noMoreComments = false;
            nextTimestamp = null;
        }
        DynamicDetailModel.get().getCommentList(dynamicId, nextTimestamp, 10)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<CommentResult>() {
                    @Override
                    public void accept(CommentResult value, String error) {
                        super.accept(value, error);
                        refreshLayout.setRefreshing(false);
                        setLoadingComments(DynamicDetailActivity.this, false);
                        if (error != null) {
                            setCommentLoadError(DynamicDetailActivity.this, true);
                        } else {
                            setCommentLoadError(DynamicDetailActivity.this, false);
                        }

                        List<Comment> commentList;
                        // A null result counts as an empty page and keeps the previous cursor.
                        if (value != null) {
                            commentList = value.getCommentList();
                            setNextTimestamp(DynamicDetailActivity.this, String.valueOf(value.getNextTimestamp()));
                        } else {
                            commentList = null;
                        }

                        if (commentList == null) {
                            commentList = new ArrayList<>();
                        }

                        // A refresh replaces the list and turns load-more off when the first page
                        // doesn't fill the screen; any other load appends.
                        if (refresh) {
                            getCommentAdapter(DynamicDetailActivity.this).setNewData(commentList);
                            getCommentAdapter(DynamicDetailActivity.this).disableLoadMoreIfNotFullPage(rvListComment);
                        } else {
                            getCommentAdapter(DynamicDetailActivity.this).addData(commentList);
                        }

                        if (CollectionUtils.isEmpty(commentList)) {
                            setNoMoreComments(DynamicDetailActivity.this, true);
                        }

                        // For example, an appended page of 0 after 30 loaded comments ends
                        // load-more, while a refresh that returns 0 ends up in loadMoreComplete
                        // and the empty view below.
                        if (!CollectionUtils.isEmpty(getCommentAdapter(DynamicDetailActivity.this).getData())
                                && CollectionUtils.isEmpty(commentList)) {
                            getCommentAdapter(DynamicDetailActivity.this).loadMoreEnd();
                        } else {
                            getCommentAdapter(DynamicDetailActivity.this).loadMoreComplete();
                        }

                        getHeaderLineView(DynamicDetailActivity.this).setVisibility(View.VISIBLE);
                        // An empty list hides the header divider and shows a 260 dp empty view
                        // with the failure icon and the empty-comment tip.
                        if (getCommentAdapter(DynamicDetailActivity.this).getData().isEmpty()) {
                            getHeaderLineView(DynamicDetailActivity.this).setVisibility(View.INVISIBLE);
                            View emptyView = getLayoutInflater().inflate(R.layout.dy_empty_dynamic_comment, null);
                            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    DensityUtils.dip2px(context, 260.0)));
                            ImageView iconView = emptyView.findViewById(R.id.no_data_icon);
                            iconView.setImageResource(R.drawable.icon_common_failure);
                            TextView tipsText = emptyView.findViewById(R.id.no_data_text);
                            tipsText.setText(R.string.dy_empty_comment_tips);
                            getCommentAdapter(DynamicDetailActivity.this).setEmptyView(emptyView);
                        }
                    }
                });
    }

    /**
     * Any error shows a toast and closes the screen. Success draws the header through
     * bindDynamicFor, which also stores the post.
     */
    private void loadDynamicDetail() {
        DynamicDetailModel.get().getDetail(dynamicId, worldId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<WorldDynamicBean>() {
                    @Override
                    public void accept(WorldDynamicBean value, String error) {
                        super.accept(value, error);
                        if (error != null) {
                            toast(error);
                            finish();
                        } else {
                            bindDynamicFor(DynamicDetailActivity.this, value);
                        }
                    }
                });
    }

    /**
     * Reloads only the first comment page so the new comment shows up, and raises the local count
     * by one instead of fetching the detail again.
     */
    private void onCommentPublished() {
        toast("评论成功");
        resetInput();
        loadComments(true, false);
        if (dynamic != null) {
            dynamic.setCommentCount(dynamic.getCommentCount() + 1);
            refreshCommentCount();
        }
    }

    /**
     * Hides the keyboard, returns to mode 0 with the default hint, and clears the text, after
     * which the watcher disables send. It also shows the action row and hides the picker.
     * replyGroupPosition is left unchanged because onReplyPublished reads it right after this
     * call.
     */
    private void resetInput() {
        hideIME(etReply);
        replyMode = 0;
        etReply.setHint(R.string.dy_pub_comment);
        etReply.setText("");
        optionLayout.setVisibility(View.VISIBLE);
        emoticonPickerView.setVisibility(View.GONE);
    }

    /**
     * Finds the comment through the replyGroupPosition field; the groupPosition argument is used
     * only for the redraw, and the send path passes that same field. Nothing changes when the
     * comment is gone or when the returned reply's parent id differs from the comment's id.
     */
    private void onReplyPublished(Reply reply, int groupPosition) {
        resetInput();
        Comment comment = commentAdapter.getComment(replyGroupPosition);
        if (comment == null) {
            return;
        }
        if (reply.getParentId() != comment.getCommentId()) {
            return;
        }
        // The reply is added locally only when no unfetched replies remain; otherwise only
        // leftCount is recomputed.
        if (comment.getReplyInfo().getLeftCount() <= 0) {
            comment.addReply(reply);
        }
        // Server reply count minus the replies shown, floored at 0. For example, replyCount 8 with
        // 5 shown gives leftCount 3.
        int remaining = reply.getReplyCount() - comment.getReplyList().size();
        if (remaining < 0) {
            remaining = 0;
        }
        comment.getReplyInfo().setLeftCount(remaining);
        commentAdapter.notifyItemChanged(groupPosition + 1);
        if (dynamic != null) {
            dynamic.setCommentCount(dynamic.getCommentCount() + 1);
            refreshCommentCount();
        }
    }

    /**
     * A negative count shows "0" and 100000 or more shows "99999+". The icon follows isLike.
     */
    private void updateLikeView(boolean refreshIcon) {
        int likeCount = dynamic.getLikeCount();
        String likeText = likeCount < 0 ? "0" : likeCount >= 100000 ? "99999+" : String.valueOf(likeCount);
        likeCountText.setText(likeText);
        if (dynamic.isLike()) {
            likeView.setImageResource(R.drawable.icon_dy_list_like);
        } else {
            likeView.setImageResource(R.drawable.icon_dy_list_like_false);
        }
    }

    /**
     * Copy is always offered. The post's author also gets delete, plus report when the comment
     * belongs to someone else, which uses the three-item background. A comment author who isn't
     * the post's author gets delete only, and everyone else gets report only.
     */
    private void showCommentPopup(View anchor, PopupParams params) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_dy_comment, null);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView copyView = popupView.findViewById(R.id.tv_copy);
        copyView.setOnClickListener(view -> copyComment(params, popupWindow, view));
        View container = popupView.findViewById(R.id.ll_container);
        TextView deleteView = popupView.findViewById(R.id.tv_delete);
        TextView reportView = popupView.findViewById(R.id.tv_report);
        // Before the detail loads, 0 is used as the post owner's uid.
        long dynamicOwnerUid = dynamic != null ? dynamic.getUid() : 0L;
        container.setBackgroundResource(R.drawable.bg_dy_popup_comment);
        deleteView.setVisibility(View.GONE);
        reportView.setVisibility(View.GONE);
        if (UserModel.get().isMyseft(dynamicOwnerUid)) {
            deleteView.setVisibility(View.VISIBLE);
            if (!UserModel.get().isMyseft(params.getCommentOwnerUid())) {
                reportView.setVisibility(View.VISIBLE);
                container.setBackgroundResource(R.drawable.bg_dy_popup_comment_three);
            }
        } else if (UserModel.get().isMyseft(params.getCommentOwnerUid())) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            reportView.setVisibility(View.VISIBLE);
        }
        deleteView.setOnClickListener(view -> deleteComment2(popupWindow, params, view));
        reportView.setOnClickListener(view -> reportComment(popupWindow, params, view));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // measure(0, 0) measures with an unspecified size so the popup height is known before it
        // is shown.
        popupWindow.getContentView().measure(0, 0);
        int popupHeight = popupWindow.getContentView().getMeasuredHeight();
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        // The popup sits 40 dp right of the anchor and directly above it (-anchor height - popup
        // height). When the anchor is closer than 120 dp to the window top, dy pushes it down; at
        // 3x density an anchor at y = 50 px gives dy = 360 - 50 = 310 px.
        int yOffset = DensityUtils.dip2px(context, 120.0);
        int dy = 0;
        if (anchorLocation[1] < yOffset) {
            dy = yOffset - anchorLocation[1];
        }
        popupWindow.showAsDropDown(anchor, DensityUtils.dip2px(context, 40.0),
                -anchor.getHeight() - popupHeight + dy);
    }

    /**
     * The post is stored even when null, in which case the header is left as it was. Content text
     * is hidden when empty and otherwise formatted by DynamicTextFormatter with 32 dp and 15 dp
     * sizes. Headwear uses the effect first, then the picture, then the mic decoration, and is
     * cleared when none is set. Click listeners are attached again on every bind.
     */
    private void bindDynamic(WorldDynamicBean dynamicBean) {
        this.dynamic = dynamicBean;
        if (dynamicBean == null) {
            return;
        }
        ImageSizer.loadDefault(avatarView, dynamicBean.getAvatar());
        nickDetailWidget.setData(dynamic);
        moreView.setOnClickListener(view -> onMoreClicked(view));
        timeText.setText(DateUtils.formatTime(dynamic.getPublishTime()));
        contentText.setVisibility(View.GONE);
        contentText.setEventType(3);
        if (!android.text.TextUtils.isEmpty(dynamic.getContent())) {
            contentText.setVisibility(View.VISIBLE);
            int maxWidth = DensityUtils.dip2px(context, 32.0);
            int imageMaxWidth = DensityUtils.dip2px(context, 15.0);
            CharSequence formattedContent = DynamicTextFormatter.buildContentText(dynamic, contentText.textView, maxWidth, imageMaxWidth);
            contentText.setText(formattedContent);
        }
        setupImageList();
        updateLikeView(false);
        refreshCommentCount();
        String effectUrl = dynamic.getHeadwearEffect();
        String headwearUrl = dynamic.getHeadwearPic();
        String roundDecoration = dynamic.getMicDecorate();
        if (!android.text.TextUtils.isEmpty(effectUrl)) {
            NobleUtil.loadHeadWear(effectUrl, headwearView);
        } else if (!android.text.TextUtils.isEmpty(headwearUrl)) {
            NobleUtil.loadHeadWear(headwearUrl, headwearView);
        } else if (!android.text.TextUtils.isEmpty(roundDecoration)) {
            NobleUtil.loadResource(roundDecoration, headwearView);
        } else {
            headwearView.setImageDrawable(null);
        }
        View.OnClickListener userClickListener = view -> onUserClicked(view);
        headwearView.setOnClickListener(userClickListener);
        nickDetailWidget.setOnClickListener(userClickListener);
        // The topic row shows only for a positive worldId; the "#" name is set only when the world
        // name is non-empty.
        talsaLinLayout.setVisibility(dynamic.getWorldId() > 0L ? View.VISIBLE : View.GONE);
        if (!android.text.TextUtils.isEmpty(dynamic.getWorldName())) {
            talsaLinNameText.setText("#" + dynamic.getWorldName());
        }
        talsaLinFlagText.setVisibility(dynamic.isInWorld() ? View.GONE : View.GONE);
        talsaLinNameText.setOnClickListener(view -> onTopicClicked(view));
        likeView.setOnClickListener(view -> onLikeClicked(view));
        commentView.setOnClickListener(view -> onCommentOptionClicked(view));
        shareView.setOnClickListener(view -> onShareClicked(view));
    }

    /**
     * Clears focus and hides the keyboard first, then shows the picker 200 ms later.
     * onEmojiPanelToggled's 210 ms check relies on this order.
     */
    private void switchToEmoji() {
        etReply.clearFocus();
        hideIME(etReply);
        emoticonPickerView.postDelayed(() -> showEmojiPicker(), 200L);
    }

    /**
     * Top-level comment mode: mode 0 and replyGroupPosition -1. Unlike the reply paths it doesn't
     * set replyPending, so a keyboard close restores the action row at once.
     */
    private void showReplyInput() {
        if (!ensureLoggedInAndBindPhone()) {
            return;
        }
        replyMode = 0;
        replyGroupPosition = -1;
        optionLayout.setVisibility(View.INVISIBLE);
        llReply.setVisibility(View.VISIBLE);
        etReply.requestFocus();
        etReply.setHint(R.string.dy_pub_comment);
        showIME(etReply);
    }

    private void showReplyInputDelayed(Long tick) throws Exception {
        showReplyInput();
    }

    /**
     * Ignored until the detail has loaded. Send is disabled as soon as it is pressed; resetInput
     * clears the text after success, and after a failure send stays disabled until the text is
     * edited.
     */
    @OnClick({R.id.iv_emoji, R.id.tv_send})
    public void onViewClicked(View view) {
        if (dynamic == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_emoji) {
            switchToEmoji();
        } else if (id == R.id.tv_send) {
            tvSend.setEnabled(false);
            String content = etReply.getText().toString();
            int mode = replyMode;
            if (mode == 1 || mode == 2) {
                long parentId;
                // Mode 2 replies to the chosen reply's id, or 0 when none was kept. Mode 1 replies
                // to the comment id at replyGroupPosition in the adapter.
                if (mode == 2) {
                    parentId = replyTarget != null ? replyTarget.getReplyId() : 0L;
                } else {
                    parentId = commentAdapter.getCommentId(replyGroupPosition);
                }
                DynamicDetailModel.get().reply(dynamicId, parentId, content)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<Reply>() {
                            @Override
                            public void accept(Reply value, String error) {
                                super.accept(value, error);
                                if (error != null) {
                                    toast(error);
                                } else {
                                    // replyGroupPosition is read when the response arrives, not
                                    // when the send was pressed.
                                    applyReplyPublished(DynamicDetailActivity.this, value, getReplyGroupPosition(DynamicDetailActivity.this));
                                }
                            }
                        });
            } else {
                // The statistics label includes the launch worldId.
                StatisticManager.Instance().onEvent("world_comment_dynamic",
                        "评论动态-区分话题-" + worldId);
                DynamicDetailModel.get().publishComment(dynamicId, content)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String value, String error) {
                                super.accept(value, error);
                                if (error != null) {
                                    toast(error);
                                } else {
                                    applyCommentPublished(DynamicDetailActivity.this);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Passes action as the statistics source, not as a list position, so no finish event is posted
     * and no keyboard opens.
     */
    public static void launchBasic(Context context, long dynamicId, long worldId, int action) {
        launchNoPosition(context, dynamicId, worldId, false, action);
    }

    /**
     * These static accessors and forwarders let the anonymous observers and listeners reach the
     * activity's private fields and methods through an explicit activity reference.
     */
    static CommentAdapter getCommentAdapter(DynamicDetailActivity activity) {
        return activity.commentAdapter;
    }

    static long getDynamicId(DynamicDetailActivity activity) {
        return activity.dynamicId;
    }

    static boolean isCommentLoadError(DynamicDetailActivity activity) {
        return activity.commentLoadError;
    }

    static int getReplyGroupPosition(DynamicDetailActivity activity) {
        return activity.replyGroupPosition;
    }

    static View getHeaderLineView(DynamicDetailActivity activity) {
        return activity.headerLineView;
    }

    static long getWorldId(DynamicDetailActivity activity) {
        return activity.worldId;
    }

    static void setDataChanged(DynamicDetailActivity activity, boolean dataChanged) {
        activity.dataChanged = dataChanged;
    }

    static void setCommentLoadError(DynamicDetailActivity activity, boolean commentLoadError) {
        activity.commentLoadError = commentLoadError;
    }

    static void setLoadingComments(DynamicDetailActivity activity, boolean loadingComments) {
        activity.loadingComments = loadingComments;
    }

    static void setNextTimestamp(DynamicDetailActivity activity, String nextTimestamp) {
        activity.nextTimestamp = nextTimestamp;
    }

    static void setNoMoreComments(DynamicDetailActivity activity, boolean noMoreComments) {
        activity.noMoreComments = noMoreComments;
    }

    /* package */ static void applyCommentDeleted(DynamicDetailActivity activity, PopupParams params) {
        activity.onCommentDeleted(params);
    }

    static boolean ensureBindPhoneFor(DynamicDetailActivity activity) {
        return activity.ensureLoggedInAndBindPhone();
    }

    /**
     * Forwards to loadComments, so fromStart acts as refresh and loadTop as reloadDetail.
     */
    static void loadCommentsFor(DynamicDetailActivity activity, boolean fromStart, boolean loadTop) {
        activity.loadComments(fromStart, loadTop);
    }

    /* package */ static void applyCommentPublished(DynamicDetailActivity activity) {
        activity.onCommentPublished();
    }

    /* package */ static void applyReplyPublished(DynamicDetailActivity activity, Reply newReply, int groupPosition) {
        activity.onReplyPublished(newReply, groupPosition);
    }

    static void refreshLikeState(DynamicDetailActivity activity, boolean refreshIcon) {
        activity.updateLikeView(refreshIcon);
    }

    static void showCommentPopupFor(DynamicDetailActivity activity, View anchor, PopupParams params) {
        activity.showCommentPopup(anchor, params);
    }

    static void bindDynamicFor(DynamicDetailActivity activity, WorldDynamicBean dynamic) {
        activity.bindDynamic(dynamic);
    }

    /**
     * Public, unlike the other forwarders, so code outside this class that holds the activity can
     * open BindPhoneActivity.
     */
    public static void goBindPhoneFor(DynamicDetailActivity activity) {
        activity.goBindPhone();
    }
}
